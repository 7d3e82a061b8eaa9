/*
 * Builds a SENDS request in which each note pairs one receiver with its own content. Entries
 * gather in a set capped at 500, and buildMainSection writes one escaped note element per entry.
 */
package com.alberen.sms2g.interfaces.hgt.dto;

import java.util.HashSet;
import java.util.Set;

public class MultiSendRequest extends AbstractSendSmsRequest {

	private static final String _service_type = "SENDS";
	private static final int _note_entry_size = 500;

	/**
	 * A HashSet: entries equal by the entry type's equals are kept once, and notes come out in the
	 * set's iteration order, not necessarily the order added.
	 */
	private final Set<ReceiverWithContentEntry> entries = new HashSet<>(_note_entry_size);

	public MultiSendRequest(String account, String vilidateCode, String timestamp) {
		super(_service_type, account, vilidateCode);
		this.timestamp = timestamp;
	}

	public MultiSendRequest appendEntry(String receiver, String content) {
		return this.appendEntry(new ReceiverWithContentEntry(receiver, content));
	}

	public MultiSendRequest appendEntry(ReceiverWithContentEntry entry) {
		// Checked before adding, so at 500 entries even a duplicate is refused, while at 499 one
		// more still goes in.
		if (entries.size() >= _note_entry_size) {
			throw new IllegalStateException("一次最大发送数量为" + _note_entry_size);
		}
		entries.add(entry);
		return this;
	}

	public MultiSendRequest appendEntries(Iterable<ReceiverWithContentEntry> entries) {
		// Entries added before the cap is hit stay in; e.g. with 498 held and 5 new distinct
		// entries, two go in and the third throws.
		for (ReceiverWithContentEntry _entry : entries) {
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
		for (ReceiverWithContentEntry _note : entries) {
			buffer.append("<note>");
			buffer.append("<rece_account>").append(escapeXml(_note.receiver)).append("</rece_account>")
					.append("<content>").append(escapeXml(_note.content)).append("</content>");
			buffer.append("</note>");
		}
		buffer.append("</main>");
		return buffer.toString();
	}

	/**
	 * The ampersand is replaced first; done later, the &lt; produced for < would become &amp;lt;.
	 */
	private static String escapeXml(Object value) {
		return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}

}
