/*
 * Builds a SENDS_ID request: one note per entry, each with its own content and a rece_account
 * holding the entry's uuid and receiver. Entries can be added with or without a uuid and are kept
 * in a set capped at 500 that buildMainSection walks once.
 */
package com.alberen.sms2g.interfaces.hgt.dto;

import java.util.HashSet;
import java.util.Set;

public class MultiSendWithUuidRequest extends AbstractSendSmsRequest {

	private static final String _service_type = "SENDS_ID";
	private static final int _note_entry_size = 500;

	/**
	 * A HashSet: entries equal by the entry type's equals are stored once, and notes follow the
	 * set's iteration order rather than the order added.
	 */
	private final Set<ReceivrWithUuidWithContentEntry> entries = new HashSet<>(_note_entry_size);

	public MultiSendWithUuidRequest(String account, String vilidateCode, String timestamp) {
		super(_service_type, account, vilidateCode);
		this.timestamp = timestamp;
	}

	public MultiSendWithUuidRequest appendEntry(String receiver, String content) {
		// The entry type's two-argument constructor decides what uuid such an entry carries.
		return this.appendEntry(new ReceivrWithUuidWithContentEntry(receiver, content));
	}

	public MultiSendWithUuidRequest appendEntry(String uuid, String receiver, String content) {
		return this.appendEntry(new ReceivrWithUuidWithContentEntry(uuid, receiver, content));
	}

	public MultiSendWithUuidRequest appendEntry(ReceivrWithUuidWithContentEntry entry) {
		// The size is checked before the add, so once 500 are held any further entry throws, even
		// one already present.
		if (entries.size() >= _note_entry_size) {
			throw new IllegalStateException("一次最大发送数量为" + _note_entry_size);
		}
		entries.add(entry);
		return this;
	}

	public MultiSendWithUuidRequest appendEntries(Iterable<ReceivrWithUuidWithContentEntry> entries) {
		// Entries added before the cap is reached are kept; e.g. with 499 held and 3 new distinct
		// entries, one goes in and the second throws.
		for (ReceivrWithUuidWithContentEntry _entry : entries) {
			if (this.entries.size() >= _note_entry_size) {
				throw new IllegalStateException("一次最大发送数量为" + _note_entry_size);
			}
			this.entries.add(_entry);
		}
		return this;
	}

	@Override
	protected String buildMainSection() {
		StringBuilder buffer = new StringBuilder();
		buffer.append("<main>");
		for (ReceivrWithUuidWithContentEntry _entry : entries) {
			buffer.append("<note>");
			// uuid and receiver are written as "uuid,receiver" inside the same rece_account
			// element, as SEND_ID writes them.
			buffer.append("<rece_account>").append(escapeXml(_entry.uuid)).append(",").append(escapeXml(_entry.receiver)).append("</rece_account>");
			buffer.append("<content>").append(escapeXml(_entry.content)).append("</content>");
			buffer.append("</note>");
		}
		buffer.append("</main>");
		return buffer.toString();
	}

	private static String escapeXml(Object value) {
		// The ampersand must go first, or the entities made for the other characters would be
		// escaped a second time.
		return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}

}
