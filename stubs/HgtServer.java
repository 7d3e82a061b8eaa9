/*
 * Stand-in for the HGT SMS server, which cannot be had here; it is not part of the library. JDK only,
 * started with: java stubs/HgtServer.java PORT ACCOUNT VALIDATE_CODE BALANCE (port 0 takes a free one).
 * It listens on the loopback address and does what shared/wire-format.md, "The server stand-in", says:
 * it decodes and checks each request, keeps the balance, one receipt a message sent and the replies that
 * phones post to /reply (send_number, reply_content, optional sub_num), and answers in the response XML.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class HgtServer {

	private static final List<String> _service_types = Arrays.asList("SEND", "SEND_ID", "SEND_SUBNUM", "SENDS", "SENDS_ID",
			"GET_AMOUNT", "GET_RECEIPT", "GET_REPLY");

	private final String account;
	private final String validateCode;
	private int balance;
	/** Receipt and reply notes kept since the last GET_RECEIPT and GET_REPLY, as response XML. */
	private final List<String> receipts = new ArrayList<>();
	private final List<String> replies = new ArrayList<>();
	private int replyCount;

	private HgtServer(String account, String validateCode, int balance) {
		this.account = account;
		this.validateCode = validateCode;
		this.balance = balance;
	}

	public static void main(String[] args) throws Exception {
		HgtServer server = new HgtServer(args[1], args[2], Integer.parseInt(args[3]));
		// The default executor handles one exchange at a time, so the state needs no locking.
		HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
		http.createContext("/", server::call);
		http.createContext("/reply", server::reply);
		http.start();
		System.out.println("HGT stand-in listening on http://127.0.0.1:" + http.getAddress().getPort());
	}

	private void call(HttpExchange exchange) throws IOException {
		Element root;
		try {
			byte[] xml = Base64.getMimeDecoder().decode(exchange.getRequestBody().readAllBytes());
			root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(xml)).getDocumentElement();
		} catch (Exception e) {
			root = null;
		}
		String response = "<root>" + (root == null ? "<code>7</code>" : answer(root)) + "</root>";
		send(exchange, Base64.getEncoder().encode(response.getBytes(StandardCharsets.UTF_8)));
	}

	private String answer(Element root) {
		String serviceType = text(root, "service_type");
		if (!_service_types.contains(serviceType)) {
			return "<code>11</code>";
		}
		if (!account.equals(text(root, "account")) || !validateCode.equals(text(root, "vilidate_code"))) {
			return "<code>141</code>";
		}
		if ("GET_AMOUNT".equals(serviceType)) {
			return "<code>1</code><amount>" + balance + "</amount>";
		}
		if ("GET_RECEIPT".equals(serviceType)) {
			return "<code>1</code>" + drain(receipts);
		}
		if ("GET_REPLY".equals(serviceType)) {
			return "<code>1</code>" + drain(replies);
		}
		return "<code>" + send(serviceType, root) + "</code>";
	}

	/**
	 * Checks a send of any kind and, when it passes, charges one a receiver and keeps the receipts.
	 */
	private String send(String serviceType, Element root) {
		List<String> receAccounts = new ArrayList<>();
		if (serviceType.startsWith("SENDS")) {
			NodeList notes = root.getElementsByTagName("note");
			for (int i = 0; i < notes.getLength(); i++) {
				receAccounts.add(text((Element) notes.item(i), "rece_account"));
			}
		} else {
			receAccounts.addAll(Arrays.asList(String.valueOf(text(root, "rece_account")).split(";", -1)));
		}
		boolean withUuid = serviceType.endsWith("_ID") || "SEND_SUBNUM".equals(serviceType);
		List<String> noteCodes = new ArrayList<>();
		for (String _rece_account : receAccounts) {
			// "uuid,receiver" in the kinds with a uuid; the receipt is named by the uuid, else by the receiver.
			String value = String.valueOf(_rece_account);
			int comma = withUuid ? value.lastIndexOf(',') : -1;
			String receiver = value.substring(comma + 1);
			if (!receiver.matches("\\d+")) {
				return "161";
			}
			if (comma >= 0 && value.substring(0, comma).getBytes(StandardCharsets.UTF_8).length > 32) {
				return "165";
			}
			noteCodes.add(comma >= 0 ? value.substring(0, comma) : receiver);
		}
		if ("SEND_SUBNUM".equals(serviceType) && !String.valueOf(text(root, "sub_num")).matches("\\d{4}")) {
			return "171";
		}
		if (noteCodes.size() > balance) {
			return "164";
		}
		balance -= noteCodes.size();
		String time = now();
		for (String _note_code : noteCodes) {
			receipts.add("<note><note_code>" + escape(_note_code) + "</note_code><rece_state>0</rece_state><rece_time>" + time
					+ "</rece_time></note>");
		}
		return "1";
	}

	/**
	 * A phone's reply, posted as a form; answers with the note_code it was given.
	 */
	private void reply(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<>();
		for (String _pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
			String[] nameValue = _pair.split("=", 2);
			form.put(URLDecoder.decode(nameValue[0], "UTF-8"), nameValue.length < 2 ? "" : URLDecoder.decode(nameValue[1], "UTF-8"));
		}
		String noteCode = String.valueOf(++replyCount);
		String subNum = form.get("sub_num");
		replies.add("<note><note_code>" + noteCode + "</note_code><send_number>" + escape(form.get("send_number"))
				+ "</send_number><reply_time>" + now() + "</reply_time><reply_content>" + escape(form.get("reply_content"))
				+ "</reply_content>" + (subNum == null ? "" : "<sub_num>" + escape(subNum) + "</sub_num>") + "</note>");
		send(exchange, (noteCode + "\n").getBytes(StandardCharsets.UTF_8));
	}

	private static String drain(List<String> notes) {
		String main = "<main>" + String.join("", notes) + "</main>";
		notes.clear();
		return main;
	}

	private static String text(Element parent, String name) {
		NodeList found = parent.getElementsByTagName(name);
		return found.getLength() == 0 ? null : found.item(0).getTextContent();
	}

	private static String escape(String value) {
		return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static String now() {
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
	}

	private static void send(HttpExchange exchange, byte[] body) throws IOException {
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
