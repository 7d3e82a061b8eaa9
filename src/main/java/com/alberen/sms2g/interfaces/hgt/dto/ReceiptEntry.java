/*
 * Simple XML mapping of one note element with note_code, rece_state and rece_time children, all
 * required by the Element annotation's default. Equality and hash use noteCode alone, so in a set
 * two entries with the same note code count as one whatever their state or time.
 */
package com.alberen.sms2g.interfaces.hgt.dto;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "note")
public class ReceiptEntry {

	@Element(name = "note_code")
	private String noteCode;
	@Element(name = "rece_state")
	private String receState;
	@Element(name = "rece_time")
	private String receTime;

	public String getNoteCode() {
		return noteCode;
	}

	public void setNoteCode(String noteCode) {
		this.noteCode = noteCode;
	}

	public String getReceState() {
		return receState;
	}

	public void setReceState(String receState) {
		this.receState = receState;
	}

	public String getReceTime() {
		return receTime;
	}

	public void setReceTime(String receTime) {
		this.receTime = receTime;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// A null noteCode gives 31 * 1 + 0 = 31, which agrees with equals treating two null codes
		// as equal.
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
		ReceiptEntry other = (ReceiptEntry) obj;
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
		builder.append("ReceiptEntry [noteCode=").append(noteCode).append(", receState=").append(receState).append(", receTime=")
				.append(receTime).append("]");
		return builder.toString();
	}

}
