package com.alberen.sms2g.interfaces.hgt.dto;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Reply response, also the XML of a reply pushed to the caller. A failed call carries the code
 * alone, which leaves entries null.
 */
@Root(name = "root")
public class GetReplyResponse extends BaseResponse {

	@ElementList(name = "main", entry = "note", required = false)
	private List<ReplyEntry> entries;

	public List<ReplyEntry> getEntries() {
		return entries;
	}

}
