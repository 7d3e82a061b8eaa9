package com.alberen.sms2g.interfaces.hgt.dto;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Receipt response, also the XML of a receipt pushed to the caller. A failed call carries the code
 * alone, which leaves entries null.
 */
@Root(name = "root")
public class GetReceiptResponse extends BaseResponse {

	@ElementList(name = "main", entry = "note", required = false)
	private List<ReceiptEntry> entries;

	public List<ReceiptEntry> getEntries() {
		return entries;
	}

}
