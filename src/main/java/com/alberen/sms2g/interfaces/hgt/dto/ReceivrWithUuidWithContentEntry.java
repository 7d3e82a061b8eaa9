package com.alberen.sms2g.interfaces.hgt.dto;

/**
 * One receiver with its own content and the uuid of its message, as sent by
 * MultiSendWithUuidRequest. Equality follows the uuid, as in {@link ReceiverWithUuidEntry}.
 */
public class ReceivrWithUuidWithContentEntry extends ReceiverWithUuidEntry {

	final String content;

	/**
	 * Makes its own uuid, as {@link ReceiverWithUuidEntry#ReceiverWithUuidEntry(String)} does.
	 */
	public ReceivrWithUuidWithContentEntry(String receiver, String content) {
		super(receiver);
		this.content = content;
	}

	public ReceivrWithUuidWithContentEntry(String uuid, String receiver, String content) {
		super(uuid, receiver);
		this.content = content;
	}

}
