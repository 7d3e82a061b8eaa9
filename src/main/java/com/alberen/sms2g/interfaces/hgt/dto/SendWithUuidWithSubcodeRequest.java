/*
 * Builds a SEND_SUBNUM request: receivers are uuid,receiver pairs joined with semicolons in one
 * rece_account element, followed by the content and a sub_num element holding subCode. content and
 * subCode are plain setters read when build runs, and the entry set is capped at 500.
 */
package com.alberen.sms2g.interfaces.hgt.dto;

import java.util.HashSet;
import java.util.Set;

public class SendWithUuidWithSubcodeRequest extends AbstractSendSmsRequest {

	private static final String _service_type = "SEND_SUBNUM";
	private static final int _receiver_entry_size = 500;

	private final Set<ReceiverWithUuidEntry> entries = new HashSet<>(_receiver_entry_size);
	private String content;
	/**
	 * Written into the sub_num element after content.
	 */
	private String subCode;

	public SendWithUuidWithSubcodeRequest(String account, String vilidateCode, String timestamp) {
		super(_service_type, account, vilidateCode);
		this.timestamp = timestamp;
	}

	public SendWithUuidWithSubcodeRequest content(String content) {
		this.content = content;
		return this;
	}

	public SendWithUuidWithSubcodeRequest subCode(String subCode) {
		this.subCode = subCode;
		return this;
	}

	public SendWithUuidWithSubcodeRequest appendEntry(String receiver) {
		return appendEntry(new ReceiverWithUuidEntry(receiver));
	}

	public SendWithUuidWithSubcodeRequest appendEntry(String uuid, String receiver) {
		return appendEntry(new ReceiverWithUuidEntry(uuid, receiver));
	}

	public SendWithUuidWithSubcodeRequest appendEntry(ReceiverWithUuidEntry entry) {
		// Checked before the add, so with 500 held any further entry throws, even one already in
		// the set.
		if (entries.size() >= _receiver_entry_size) {
			throw new IllegalStateException("receiver max size is " + _receiver_entry_size);
		}
		entries.add(entry);
		return this;
	}

	public SendWithUuidWithSubcodeRequest appendEntries(Iterable<ReceiverWithUuidEntry> entries) {
		// On reaching the cap, entries already taken from the iterable stay added.
		for (ReceiverWithUuidEntry _entry : entries) {
			if (this.entries.size() >= _receiver_entry_size) {
				throw new IllegalStateException("receiver max size is " + _receiver_entry_size);
			}
			this.entries.add(_entry);
		}
		return this;
	}

	@Override
	protected String buildMainSection() {
		StringBuilder buffer = new StringBuilder();
		buffer.append("<main>");
		buffer.append("<rece_account>");
		for (ReceiverWithUuidEntry _entry : entries) {
			// e.g. entries (u1, a) and (u2, b) give u1,a;u2,b; and then u1,a;u2,b once the last
			// character is dropped.
			buffer.append(escapeXml(_entry.uuid)).append(",").append(escapeXml(_entry.receiver)).append(";");
		}
		// drop the trailing separator
		if (!entries.isEmpty()) {
			// Only runs when there is at least one entry, so the > of the opening tag is kept.
			buffer.deleteCharAt(buffer.length() - 1);
		}
		buffer.append("</rece_account>");
		buffer.append("<content>").append(escapeXml(content)).append("</content>");
		// Comes after content, so the element order is rece_account, content, sub_num.
		buffer.append("<sub_num>").append(escapeXml(subCode)).append("</sub_num>");
		buffer.append("</main>");
		return buffer.toString();
	}

	private static String escapeXml(Object value) {
		// The ampersand is replaced first; done later, the &lt; produced for < would become
		// &amp;lt;.
		return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}

}
