package com.alberen.sms2g.interfaces.hgt.cli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alberen.sms2g.interfaces.hgt.dto.GetReceiptResponse;
import com.alberen.sms2g.interfaces.hgt.dto.GetReplyResponse;
import com.alberen.sms2g.interfaces.hgt.dto.ReplyEntry;
import com.alberen.sms2g.interfaces.hgt.util.EncryptUtil;

import java.io.ByteArrayInputStream;

import org.junit.BeforeClass;
import org.junit.Test;

public class HgtClientTest {

	private static final String _reply_xml = "<root><code>1</code><main>"
			+ "<note><note_code>7</note_code><send_number>13800000000</send_number><reply_time>20261217120000</reply_time>"
			+ "<reply_content>好的</reply_content><sub_num>1234</sub_num></note>"
			+ "<note><note_code>8</note_code><send_number>13900000000</send_number><reply_time>20261217120001</reply_time>"
			+ "<reply_content>no</reply_content></note></main></root>";
	private static final String _receipt_xml = "<root><code>1</code><main>"
			+ "<note><note_code>u1</note_code><rece_state>0</rece_state><rece_time>20261217120000</rece_time></note></main></root>";

	private static HgtClient client;

	@BeforeClass
	public static void getClient() {
		client = HgtClient.getClientByHttp("http://127.0.0.1:1");
	}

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
