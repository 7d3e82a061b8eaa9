package com.alberen.sms2g.interfaces.hgt.dto;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Balance response. A failed call carries the code alone, which leaves amount null.
 */
@Root(name = "root")
public class GetAmountResponse extends BaseResponse {

	/**
	 * 帐户中剩余的金额,以条数为单位.
	 */
	@Element(name = "amount", required = false)
	private Integer amount;

	public Integer getAmount() {
		return amount;
	}

}
