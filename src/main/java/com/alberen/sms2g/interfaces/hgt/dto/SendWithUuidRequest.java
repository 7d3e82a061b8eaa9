/*
 * Builds a SEND_ID request: one content for up to 500 receivers, each written as uuid,receiver and
 * joined with semicolons in one rece_account element. Receivers can be added with or without a
 * uuid; entries live in a set and come out in its iteration order.
 */
package com.alberen.sms2g.interfaces.hgt.dto;

import java.util.HashSet;
import java.util.Set;

public class SendWithUuidRequest extends AbstractSendSmsRequest {

	private static final String _service_type = "SEND_ID";
	private static final int _receiver_entry_size = 500;

	/**
	 * Entries equal by the entry type's equals are kept once and do not raise the count toward
	 * 500.
	 */
	private final Set<ReceiverWithUuidEntry> entries = new HashSet<>(_receiver_entry_size);
	private String content;

	public SendWithUuidRequest(String account, String vilidateCode, String timestamp) {
		super(_service_type, account, vilidateCode);
		this.timestamp = timestamp;
	}

	public SendWithUuidRequest content(String content) {
		this.content = content;
		return this;
	}
	
	public SendWithUuidRequest appendEntry(String receiver){
		return appendEntry(new ReceiverWithUuidEntry(receiver));
	}

	public SendWithUuidRequest appendEntry(String uuid, String receiver){
		return appendEntry(new ReceiverWithUuidEntry(uuid, receiver));
	}
	
	public SendWithUuidRequest appendEntry(ReceiverWithUuidEntry entry) {
		// Checked before the add, so with 500 held any further entry throws, even one already
		// present.
		if (entries.size() >= _receiver_entry_size) {
			throw new IllegalStateException("receiver max size is " + _receiver_entry_size);
		}
		entries.add(entry);
		return this;
	}

	public SendWithUuidRequest appendEntries(Iterable<ReceiverWithUuidEntry> entries) {
		// Entries added before the cap is reached stay in when the exception is thrown.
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
			// e.g. entries (u1, a) and (u2, b) give u1,a;u2,b; before the trailing semicolon is
			// removed.
			buffer.append(escapeXml(_entry.uuid)).append(",").append(escapeXml(_entry.receiver)).append(";");
		}
		// drop the trailing separator
		if (!entries.isEmpty()) {
			// Guarded by the empty check so the closing > of the opening tag is never removed.
			buffer.deleteCharAt(buffer.length() - 1);
		}
		buffer.append("</rece_account>");
		buffer.append("<content>").append(escapeXml(content)).append("</content>");
		buffer.append("</main>");
		return buffer.toString();
	}

	private static String escapeXml(Object value) {
		return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}

}
