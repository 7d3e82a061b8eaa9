/*
 * Runs each HgtClient call against a local HGT server started as a child process from
 * stubs/HgtServer.java, with account demo, validate code 123456 and balance 1000. Send tests
 * compare the balance before and after, so they hold in any order on the shared server; the
 * receipt and reply tests rely on GET_RECEIPT and GET_REPLY emptying the server's lists. Parse
 * tests use no server.
 */
package com.alberen.sms2g.interfaces.hgt.cli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alberen.sms2g.interfaces.hgt.HgtResultCode;
import com.alberen.sms2g.interfaces.hgt.dto.AbstractSendSmsRequest;
import com.alberen.sms2g.interfaces.hgt.dto.GetAmountRequest;
import com.alberen.sms2g.interfaces.hgt.dto.GetReceiptRequest;
import com.alberen.sms2g.interfaces.hgt.dto.GetReceiptResponse;
import com.alberen.sms2g.interfaces.hgt.dto.GetReplyRequest;
import com.alberen.sms2g.interfaces.hgt.dto.GetReplyResponse;
import com.alberen.sms2g.interfaces.hgt.dto.MultiSendRequest;
import com.alberen.sms2g.interfaces.hgt.dto.MultiSendWithUuidRequest;
import com.alberen.sms2g.interfaces.hgt.dto.ReceiptEntry;
import com.alberen.sms2g.interfaces.hgt.dto.ReplyEntry;
import com.alberen.sms2g.interfaces.hgt.dto.SendRequest;
import com.alberen.sms2g.interfaces.hgt.dto.SendWithUuidRequest;
import com.alberen.sms2g.interfaces.hgt.dto.SendWithUuidWithSubcodeRequest;
import com.alberen.sms2g.interfaces.hgt.util.EncryptUtil;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The client's calls, run against the server stand-in in stubs/, which this class starts once: the client
 * is a singleton bound to the first URL.
 */
public class HgtClientTest {

	/**
	 * Sent as the timestamp of every request; the server checks only account and validate code, so
	 * one fixed value serves all calls.
	 */
	private static final String _timestamp = "20261217120000";

	/**
	 * Two reply notes: the first carries sub_num and the second leaves it out, so the parse shows
	 * that an absent optional element gives null.
	 */
	private static final String _reply_xml = "<root><code>1</code><main>"
			+ "<note><note_code>7</note_code><send_number>13800000000</send_number><reply_time>20261217120000</reply_time>"
			+ "<reply_content>好的</reply_content><sub_num>1234</sub_num></note>"
			+ "<note><note_code>8</note_code><send_number>13900000000</send_number><reply_time>20261217120001</reply_time>"
			+ "<reply_content>no</reply_content></note></main></root>";
	private static final String _receipt_xml = "<root><code>1</code><main>"
			+ "<note><note_code>u1</note_code><rece_state>0</rece_state><rece_time>20261217120000</rece_time></note></main></root>";

	private static Process server;
	private static String url;
	private static HgtClient client;

	@BeforeClass
	public static void startStandIn() throws Exception {
		// Port 0 lets the server pick a free port; the remaining arguments are the account,
		// validate code and starting balance the tests use.
		server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/HgtServer.java", "0", "demo", "123456", "1000")
				.redirectErrorStream(true).start();
		// The stand-in prints "HGT stand-in listening on URL" once it accepts calls.
		String line = new BufferedReader(new InputStreamReader(server.getInputStream(), "UTF-8")).readLine();
		url = line.substring(line.indexOf("http://"));
		client = HgtClient.getClientByHttp(url);
	}

	@AfterClass
	public static void stopStandIn() {
		server.destroy();
	}

	private static int amount() throws Exception {
		// Unboxing the Integer throws NullPointerException when a failed call leaves amount null.
		return client.getAmount(new GetAmountRequest("demo", "123456", _timestamp)).getAmount();
	}

	/**
	 * Checks that the send succeeds and that the balance drops by exactly receivers; for example,
	 * 1000 before and two receivers must leave 998.
	 */
	private static void assertSentAndCharged(AbstractSendSmsRequest request, int receivers) throws Exception {
		int before = amount();
		assertEquals(HgtResultCode.code_succ, client.sendSms(request));
		assertEquals(before - receivers, amount());
	}

	@Test
	public void sendChargesOneAReceiver() throws Exception {
		assertSentAndCharged(new SendRequest("demo", "123456", _timestamp).content("hi").appendEntry("13800000000").appendEntry("13900000000"), 2);
	}

	@Test
	public void sendWithUuidChargesOneAReceiver() throws Exception {
		assertSentAndCharged(new SendWithUuidRequest("demo", "123456", _timestamp).content("hi").appendEntry("13800000000"), 1);
	}

	@Test
	public void sendWithSubcodeChargesOneAReceiver() throws Exception {
		assertSentAndCharged(new SendWithUuidWithSubcodeRequest("demo", "123456", _timestamp).content("hi").subCode("1234")
				.appendEntry("13800000000"), 1);
	}

	@Test
	public void multiSendChargesOneAReceiver() throws Exception {
		assertSentAndCharged(new MultiSendRequest("demo", "123456", _timestamp).appendEntry("13800000000", "a").appendEntry("13900000000", "b"), 2);
	}

	@Test
	public void multiSendWithUuidChargesOneAReceiver() throws Exception {
		assertSentAndCharged(new MultiSendWithUuidRequest("demo", "123456", _timestamp).appendEntry("13800000000", "a"), 1);
	}

	@Test
	public void wrongValidateCodeIsRefused() throws Exception {
		// Only the validate code is wrong; the server refuses before charging, so the balance is
		// untouched.
		assertEquals(HgtResultCode.code_fail_on_account_or_validate_code,
				client.sendSms(new SendRequest("demo", "654321", _timestamp).content("hi").appendEntry("13800000000")));
	}

	@Test
	public void getReceiptReturnsTheUuidsSent() throws Exception {
		// Drains receipts left by earlier sends, which may have run first, so the next read holds
		// only this send's two.
		client.getReceipt(new GetReceiptRequest("demo", "123456", _timestamp));
		client.sendSms(new SendWithUuidRequest("demo", "123456", _timestamp).content("hi").appendEntry("r1", "13800000000")
				.appendEntry("r2", "13900000000"));
		List<String> noteCodes = new ArrayList<>();
		for (ReceiptEntry _entry : client.getReceipt(new GetReceiptRequest("demo", "123456", _timestamp)).getEntries()) {
			noteCodes.add(_entry.getNoteCode());
		}
		assertEquals(2, noteCodes.size());
		// The server names each receipt by the uuid it was given, r1 and r2; the list itself is
		// the failure message.
		assertTrue(noteCodes.toString(), noteCodes.contains("r1") && noteCodes.contains("r2"));
	}

	@Test
	public void aPostedReplyComesBackFromGetReply() throws Exception {
		HttpURLConnection phone = (HttpURLConnection) new URL(url + "/reply").openConnection();
		phone.setDoOutput(true);
		try (OutputStream out = phone.getOutputStream()) {
			// Form fields as the server's /reply handler reads them; reply_content is
			// percent-encoded UTF-8 and is checked decoded below.
			out.write("send_number=13800000000&reply_content=%E5%A5%BD&sub_num=1234".getBytes("UTF-8"));
		}
		assertEquals(200, phone.getResponseCode());
		// Only this test posts to /reply and GET_REPLY empties the server's list, so exactly one
		// note comes back.
		List<ReplyEntry> replies = client.getReply(new GetReplyRequest("demo", "123456", _timestamp)).getEntries();
		assertEquals(1, replies.size());
		assertEquals("13800000000", replies.get(0).getSendNumber());
		assertEquals("好", replies.get(0).getReplyContent());
		assertEquals("1234", replies.get(0).getSubNum());
	}

	/**
	 * Base64 of the UTF-8 XML, the form a pushed body takes and the form the byte and stream parse
	 * overloads read.
	 */
	private static byte[] base64(String xml) throws Exception {
		return EncryptUtil.encodeBase64AsByte(xml.getBytes("UTF-8"));
	}

	private static void assertReplies(GetReplyResponse response) {
		assertEquals("1", response.getCode());
		assertEquals(2, response.getEntries().size());
		ReplyEntry _first = response.getEntries().get(0);
		assertEquals("7", _first.getNoteCode());
		assertEquals("13800000000", _first.getSendNumber());
		assertEquals("20261217120000", _first.getReplyTime());
		assertEquals("好的", _first.getReplyContent());
		assertEquals("1234", _first.getSubNum());
		// The second note has no sub_num element, so its field stays null.
		assertNull(response.getEntries().get(1).getSubNum());
	}

	private static void assertReceipts(GetReceiptResponse response) {
		assertEquals("1", response.getCode());
		assertEquals(1, response.getEntries().size());
		assertEquals("u1", response.getEntries().get(0).getNoteCode());
		assertEquals("0", response.getEntries().get(0).getReceState());
		assertEquals("20261217120000", response.getEntries().get(0).getReceTime());
	}

	@Test
	public void parseReplyFromXmlBase64BytesAndStream() throws Exception {
		// The same XML goes through the three overloads: plain text, Base64 bytes and a stream of
		// Base64 bytes.
		assertReplies(client.parseReply(_reply_xml));
		assertReplies(client.parseReply(base64(_reply_xml)));
		assertReplies(client.parseReply(new ByteArrayInputStream(base64(_reply_xml))));
	}

	@Test
	public void parseReceiptFromXmlBase64BytesAndStream() throws Exception {
		assertReceipts(client.parseReceipt(_receipt_xml));
		assertReceipts(client.parseReceipt(base64(_receipt_xml)));
		assertReceipts(client.parseReceipt(new ByteArrayInputStream(base64(_receipt_xml))));
	}
}
