/*
 * Builds a GET_REPLY request with no main section, so build gives the root and base elements
 * alone; the two-argument constructor leaves timestamp null for later setting.
 */
package com.alberen.sms2g.interfaces.hgt.dto;

public class GetReplyRequest extends BaseRequest {

	private static final String _service_type = "GET_REPLY";

	public GetReplyRequest(String account, String vilidateCode) {
		this(account, vilidateCode, null);
	}

	public GetReplyRequest(String account, String vilidateCode, String timestamp) {
		super(_service_type, account, vilidateCode);
		this.timestamp = timestamp;
	}

	@Override
	protected String buildMainSection() {
		return null;
	}

}
