package com.alberen.sms2g.interfaces.hgt.dto;

import java.util.UUID;

/**
 * One receiver paired with the uuid of its message, as sent by SendWithUuidRequest and
 * SendWithUuidWithSubcodeRequest.
 */
public class ReceiverWithUuidEntry {

	final String uuid;
	final String receiver;

	/**
	 * Makes its own uuid: 32 hex digits, the most the interface takes.
	 */
	public ReceiverWithUuidEntry(String receiver) {
		this(UUID.randomUUID().toString().replace("-", ""), receiver);
	}

	public ReceiverWithUuidEntry(String uuid, String receiver) {
		this.uuid = uuid;
		this.receiver = receiver;
	}

	/**
	 * Only uuid takes part, matching equals: the uuid names the message, so entries with the same
	 * uuid collapse in hashed collections.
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
		ReceiverWithUuidEntry other = (ReceiverWithUuidEntry) obj;
		if (uuid == null) {
			if (other.uuid != null)
				return false;
		} else if (!uuid.equals(other.uuid))
			return false;
		return true;
	}

}
