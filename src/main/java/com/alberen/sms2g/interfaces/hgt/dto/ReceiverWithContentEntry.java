package com.alberen.sms2g.interfaces.hgt.dto;

/**
 * One receiver with its own content, as sent by MultiSendRequest.
 */
public class ReceiverWithContentEntry {

	final String receiver;
	final String content;

	public ReceiverWithContentEntry(String receiver, String content) {
		this.receiver = receiver;
		this.content = content;
	}

	/**
	 * Both fields take part, so only an entry with the same receiver and the same content is a
	 * duplicate.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((receiver == null) ? 0 : receiver.hashCode());
		result = prime * result + ((content == null) ? 0 : content.hashCode());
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
		ReceiverWithContentEntry other = (ReceiverWithContentEntry) obj;
		if (receiver == null) {
			if (other.receiver != null)
				return false;
		} else if (!receiver.equals(other.receiver))
			return false;
		if (content == null) {
			if (other.content != null)
				return false;
		} else if (!content.equals(other.content))
			return false;
		return true;
	}

}
