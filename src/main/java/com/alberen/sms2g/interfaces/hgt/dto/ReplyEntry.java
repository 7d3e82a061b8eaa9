/*
 * Simple XML mapping of one reply note: note_code, send_number, reply_time and reply_content must
 * be present, while sub_num may be absent and then stays null. Entries are compared and hashed by
 * noteCode alone, so replies sharing a note code collapse to one in a set.
 */
package com.alberen.sms2g.interfaces.hgt.dto;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "note")
public class ReplyEntry {

	@Element(name = "note_code")
	private String noteCode;
	@Element(name = "send_number")
	private String sendNumber;
	@Element(name = "reply_time")
	private String replyTime;
	@Element(name = "reply_content")
	private String replyContent;
	@Element(name = "sub_num", required = false)
	private String subNum;

	/**
	 * Leaves every field null for the XML reader or the setters to fill.
	 */
	public ReplyEntry() {
		super();
	}

	/**
	 * Sets all five fields as given, with no checks on any of them.
	 */
	public ReplyEntry(String noteCode, String sendNumber, String replyTime, String replyContent, String subNum) {
		super();
		this.noteCode = noteCode;
		this.sendNumber = sendNumber;
		this.replyTime = replyTime;
		this.replyContent = replyContent;
		this.subNum = subNum;
	}

	public String getNoteCode() {
		return noteCode;
	}

	public void setNoteCode(String noteCode) {
		this.noteCode = noteCode;
	}

	public String getSendNumber() {
		return sendNumber;
	}

	public void setSendNumber(String sendNumber) {
		this.sendNumber = sendNumber;
	}

	public String getReplyTime() {
		return replyTime;
	}

	public void setReplyTime(String replyTime) {
		this.replyTime = replyTime;
	}

	public String getReplyContent() {
		return replyContent;
	}

	public void setReplyContent(String replyContent) {
		this.replyContent = replyContent;
	}

	public String getSubNum() {
		return subNum;
	}

	public void setSubNum(String subNum) {
		this.subNum = subNum;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Only noteCode feeds the hash, matching equals; a null code hashes to 31.
		result = prime * result + ((noteCode == null) ? 0 : noteCode.hashCode());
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
		ReplyEntry other = (ReplyEntry) obj;
		// Two null codes count as equal; sendNumber, replyTime, replyContent and subNum never
		// affect the result.
		if (noteCode == null) {
			if (other.noteCode != null)
				return false;
		} else if (!noteCode.equals(other.noteCode))
			return false;
		return true;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("ReplyEntry [noteCode=").append(noteCode).append(", sendNumber=").append(sendNumber).append(", replyTime=")
				.append(replyTime).append(", replyContent=").append(replyContent).append(", subNum=").append(subNum).append("]");
		return builder.toString();
	}

}
