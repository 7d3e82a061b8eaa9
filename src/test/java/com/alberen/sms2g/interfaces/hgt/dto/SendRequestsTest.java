/*
 * Builds each of the five send requests and checks its exact XML: a common header, then a main
 * element whose shape depends on the kind, with the fixed parts quoted by \Q and \E so only the
 * entry lists vary.
 */
package com.alberen.sms2g.interfaces.hgt.dto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The request XML of the five send kinds. Entries are kept in hash order, so where a request holds
 * two, either order is accepted.
 */
public class SendRequestsTest {

	/**
	 * Header fields after service_type, in the order build writes them for the demo account.
	 */
	private static final String _header_tail = "<timestamp>20261217120000</timestamp><account>demo</account><vilidate_code>123456</vilidate_code>";

	private static String header(String serviceType) {
		return "<root><service_type>" + serviceType + "</service_type>" + _header_tail;
	}

	/**
	 * Matches the whole string, not a part of it; the XML is the failure message.
	 */
	private static void assertMatches(String regex, String actual) {
		assertTrue(actual, actual.matches(regex));
	}

	@Test
	public void sendJoinsReceiversAndEscapesContent() throws Exception {
		String xml = new SendRequest("demo", "123456", "20261217120000").content("a&b<c>").appendEntry("13800000000")
				.appendEntry("13900000000").appendEntry("13800000000").build();
		// The repeated 13800000000 is dropped, leaving two receivers joined by semicolons, and the
		// &, < and > in the content are escaped.
		assertMatches("\\Q" + header("SEND") + "<main><rece_account>\\E(13800000000;13900000000|13900000000;13800000000)"
				+ "\\Q</rece_account><content>a&amp;b&lt;c&gt;</content></main></root>\\E", xml);
	}

	@Test
	public void sendWithUuidPairsUuidAndReceiverAndMakesMissingUuids() throws Exception {
		String xml = new SendWithUuidRequest("demo", "123456", "20261217120000").content("hi").appendEntry("u1", "13800000000")
				.appendEntry("13900000000").build();
		// The entry given no uuid gets a generated one, 32 lowercase hex digits, written before
		// its receiver after a comma.
		assertMatches("\\Q" + header("SEND_ID") + "<main><rece_account>\\E"
				+ "(u1,13800000000;[0-9a-f]{32},13900000000|[0-9a-f]{32},13900000000;u1,13800000000)"
				+ "\\Q</rece_account><content>hi</content></main></root>\\E", xml);
	}

	@Test
	public void sendWithSubcodeWritesSubNumAfterContent() throws Exception {
		String xml = new SendWithUuidWithSubcodeRequest("demo", "123456", "20261217120000").content("hi").subCode("1234")
				.appendEntry("u1", "13800000000").appendEntry("u2", "13900000000").build();
		assertMatches("\\Q" + header("SEND_SUBNUM") + "<main><rece_account>\\E(u1,13800000000;u2,13900000000|u2,13900000000;u1,13800000000)"
				+ "\\Q</rece_account><content>hi</content><sub_num>1234</sub_num></main></root>\\E", xml);
	}

	@Test
	public void multiSendWritesOneNotePerDistinctEntry() throws Exception {
		BaseRequest request = new MultiSendRequest("demo", "123456", "20261217120000").appendEntry("13800000000", "hi")
				.appendEntry("13800000000", "hi");
		String xml = request.build();
		// Two entries with the same receiver and content are equal, so only one note is written.
		assertEquals(header("SENDS") + "<main><note><rece_account>13800000000</rece_account><content>hi</content></note></main></root>",
				xml);
		// A second build, as on a resend, gives the same document.
		assertEquals(xml, request.build());
	}

	@Test
	public void multiSendWithUuidSeparatesUuidAndReceiver() throws Exception {
		String xml = new MultiSendWithUuidRequest("demo", "123456", "20261217120000").appendEntry("u1", "13800000000", "hi").build();
		// Uuid and receiver share rece_account, joined by a comma; the content goes in its own
		// element.
		assertEquals(header("SENDS_ID") + "<main><note><rece_account>u1,13800000000</rece_account><content>hi</content></note></main></root>",
				xml);
	}
}
