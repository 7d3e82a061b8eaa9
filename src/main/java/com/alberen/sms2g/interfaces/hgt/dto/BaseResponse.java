package com.alberen.sms2g.interfaces.hgt.dto;

import org.simpleframework.xml.Element;

/**
 * Common part of every response: the result code, read back through HgtResultCode.byCode.
 */
public abstract class BaseResponse {

	@Element(name = "code")
	private String code;

	public String getCode() {
		return code;
	}

}
