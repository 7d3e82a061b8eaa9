package com.alberen.sms2g.interfaces.hgt.dto;

/**
 * One receiver with its own content and the uuid of its message, as sent by
 * MultiSendWithUuidRequest.
 */
public class ReceivrWithUuidWithContentEntry {

	final String uuid;
	final String receiver;
	final String content;

	/**
	 * Makes its own uuid, as {@link ReceiverWithUuidEntry#ReceiverWithUuidEntry(String)} does.
	 */
	public ReceivrWithUuidWithContentEntry(String receiver, String content) {
		this(ReceiverWithUuidEntry.newUuid(), receiver, content);
	}

	public ReceivrWithUuidWithContentEntry(String uuid, String receiver, String content) {
		this.uuid = uuid;
		this.receiver = receiver;
		this.content = content;
	}

	/**
	 * Only uuid takes part, matching equals: the uuid names the message.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((uuid == null) ? 0 : uuid.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ReceivrWithUuidWithContentEntry other = (ReceivrWithUuidWithContentEntry) obj;
		if (uuid == null) {
			if (other.uuid != null)
				return false;
		} else if (!uuid.equals(other.uuid))
			return false;
		return true;
	}

}
