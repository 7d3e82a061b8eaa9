/*
 * Checks HgtResultCode.byCode both ways: every constant's code maps back to that constant, and
 * codes no constant carries, including the empty string and null, throw IllegalStateException.
 */
package com.alberen.sms2g.interfaces.hgt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class HgtResultCodeTest {

	@Test
	public void byCodeIsTheInverseOfGetCode() {
		for (HgtResultCode _code : HgtResultCode.values()) {
			assertEquals(_code, HgtResultCode.byCode(_code.getCode()));
		}
	}

	@Test
	public void unknownCodesThrow() {
		for (String _code : new String[] { "3", "53", "", "1530", null }) {
			try {
				HgtResultCode.byCode(_code);
				fail("byCode(" + _code + ") should throw");
			} catch (IllegalStateException e) {
				// expected
			}
		}
	}
}
