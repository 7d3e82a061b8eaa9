/*
 * Builds a SEND request: one content text for up to 500 receivers, which buildMainSection joins
 * with semicolons into a single rece_account element, followed by the content element.
 */
package com.alberen.sms2g.interfaces.hgt.dto;

import java.util.HashSet;
import java.util.Set;

public class SendRequest extends AbstractSendSmsRequest {

	private static final String _service_type = "SEND";
	private static final int _receiver_entry_size = 500;
	
	/**
	 * Receivers are strings in a HashSet, so a repeated number is stored once and does not add to
	 * the count of 500; output order is the set's.
	 */
	private final Set<String> entries  = new HashSet<>(_receiver_entry_size);  
	private String content;

	public SendRequest(String account, String vilidateCode, String timestamp) {
		super(_service_type, account, vilidateCode);
		this.timestamp = timestamp;
	}

	/**
	 * May be called any time before build; the last value set is the one written.
	 */
	public SendRequest content(String content) {
		this.content = content;
		return this;
	}

	public SendRequest appendEntry(String receiver) {
		if(entries.size() >= _receiver_entry_size){
			throw new IllegalStateException("一次最大发送数量为" + _receiver_entry_size);
		}
		entries.add(receiver);
		return this;
	}

	public SendRequest appendEntries(Iterable<String> receivers) {
		// Receivers added before the cap is hit stay in the set when the exception is thrown.
		for (String _receiver : receivers) {
			if(entries.size() >= _receiver_entry_size){
				throw new IllegalStateException("一次最大发送数量为" + _receiver_entry_size);
			}
			entries.add(_receiver);
		}
		return this;
	}

	@Override
	protected String buildMainSection() {
		StringBuilder buffer = new StringBuilder();
		buffer.append("<main>");
		buffer.append("<rece_account>");
		for (String _receiver : entries) {
			buffer.append(escapeXml(_receiver)).append(";");
		}
		// drop the trailing separator
		if (!entries.isEmpty()) {
			// Skipped when empty so the > of the opening tag is not removed; e.g. receivers a and
			// b give a;b; and then a;b.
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
