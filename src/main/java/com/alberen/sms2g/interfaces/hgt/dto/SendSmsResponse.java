package com.alberen.sms2g.interfaces.hgt.dto;

import org.simpleframework.xml.Root;

/**
 * Maps the response root element. All fields come from BaseResponse.
 */
@Root(name = "root")
public class SendSmsResponse extends BaseResponse {

}
