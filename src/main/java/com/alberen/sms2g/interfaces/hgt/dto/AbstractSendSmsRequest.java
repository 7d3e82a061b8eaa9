/*
 * Parent of the sending request types; it only passes service type, account and code on to
 * BaseRequest.
 */
package com.alberen.sms2g.interfaces.hgt.dto;

public abstract class AbstractSendSmsRequest extends BaseRequest {

	protected AbstractSendSmsRequest(String serviceType, String account, String vilidateCode) {
		super(serviceType, account, vilidateCode);
	}

}
