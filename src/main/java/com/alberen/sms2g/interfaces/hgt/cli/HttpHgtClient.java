/*
 * Implements the client over HTTP POST with Apache Commons HttpClient 3. Each public call builds
 * its request XML, prints it in debug mode, and passes it to doCall. doCall Base64-encodes the
 * UTF-8 bytes, posts them to the configured url, and decodes the Base64 response body back into a
 * UTF-8 XML string. The inherited serializer then maps that string onto the response class.
 * Timeouts come from system properties read once in the constructor, and a pooled multi-threaded
 * connection manager lets concurrent callers share the single HttpClient.
 */
package com.alberen.sms2g.interfaces.hgt.cli;

import com.alberen.sms2g.interfaces.hgt.HgtResultCode;
import com.alberen.sms2g.interfaces.hgt.dto.AbstractSendSmsRequest;
import com.alberen.sms2g.interfaces.hgt.dto.GetAmountRequest;
import com.alberen.sms2g.interfaces.hgt.dto.GetAmountResponse;
import com.alberen.sms2g.interfaces.hgt.dto.GetReceiptRequest;
import com.alberen.sms2g.interfaces.hgt.dto.GetReceiptResponse;
import com.alberen.sms2g.interfaces.hgt.dto.GetReplyRequest;
import com.alberen.sms2g.interfaces.hgt.dto.GetReplyResponse;
import com.alberen.sms2g.interfaces.hgt.dto.SendSmsResponse;
import com.alberen.sms2g.interfaces.hgt.util.EncryptUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.httpclient.DefaultHttpMethodRetryHandler;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;
import org.apache.commons.httpclient.cookie.CookiePolicy;
import org.apache.commons.httpclient.methods.ByteArrayRequestEntity;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.RequestEntity;
import org.apache.commons.httpclient.params.HttpConnectionManagerParams;
import org.apache.commons.httpclient.params.HttpMethodParams;
import org.apache.commons.io.IOUtils;

/**
 * 通过HTTP方式请求好通短信接口.
 */
class HttpHgtClient extends HgtClient {
	private final String url;
	private final HttpClient httpClient;

	public HttpHgtClient(String url) {
		this.httpClient = new HttpClient();

		this.url = url;

		// This must run after httpClient is assigned, since it configures that very instance.
		setupHttpClient();
	}

	private void setupHttpClient() {
		HttpConnectionManagerParams params = new HttpConnectionManagerParams();
		httpClient.getParams().setCookiePolicy(CookiePolicy.DEFAULT);

		// The value is in milliseconds and parsed with Integer.parseInt, so a non-numeric property
		// makes the constructor throw NumberFormatException. An unset or empty property falls back
		// to a 5000 ms read timeout.
		String socket_so_timeout = System.getProperty("hgt.socket_so_timeout");
		if (socket_so_timeout != null && !"".equals(socket_so_timeout)) {
			params.setSoTimeout(Integer.parseInt(socket_so_timeout));
		} else {
			params.setSoTimeout(5000);
		}

		// The connection timeout follows the same rule, read from the htg.connection_timeout
		// property, and defaults to 10000 ms.
		String connection_timeout = System.getProperty("htg.connection_timeout");
		if (connection_timeout != null && !"".equals(connection_timeout)) {
			params.setConnectionTimeout(Integer.parseInt(connection_timeout));
		} else {
			params.setConnectionTimeout(10000);
		}

		// Every call posts to the one url, so the per-host limit of 4 is the effective cap on
		// concurrent requests, below the overall limit of 16. Further requests wait in the manager
		// for a released connection.
		params.setDefaultMaxConnectionsPerHost(4);
		params.setMaxTotalConnections(16);

		MultiThreadedHttpConnectionManager manager = new MultiThreadedHttpConnectionManager();
		manager.setParams(params);

		// Replaces the client's default connection manager so the timeouts and pool limits above
		// actually apply.
		httpClient.setHttpConnectionManager(manager);
	}

	@Override
	public HgtResultCode sendSms(AbstractSendSmsRequest request) throws Exception {
		String requestXml = request.build();

		if (debugMode) {
			System.out.println(requestXml);
		}

		String responseXml = doCall(requestXml, url);
		// Only the code field of the response is used. byCode throws IllegalStateException for any
		// code it does not know, so an unexpected server code surfaces as an exception rather than
		// as a returned constant.
		SendSmsResponse r = serializer.read(SendSmsResponse.class, responseXml);

		return HgtResultCode.byCode(r.getCode());
	}

	@Override
	public GetReplyResponse getReply(GetReplyRequest request) throws Exception {
		String requestXml = request.build();

		if (debugMode) {
			System.out.println(requestXml);
		}

		String responseXml = doCall(requestXml, url);
		return serializer.read(GetReplyResponse.class, responseXml);
	}

	@Override
	public GetReceiptResponse getReceipt(GetReceiptRequest request) throws Exception {
		String requestXml = request.build();

		if (debugMode) {
			System.out.println(requestXml);
		}

		String responseXml = doCall(requestXml, url);
		return serializer.read(GetReceiptResponse.class, responseXml);
	}

	@Override
	public GetAmountResponse getAmount(GetAmountRequest request) throws Exception {
		String requestXml = request.build();

		if (debugMode) {
			System.out.println(requestXml);
		}

		String responseXml = doCall(requestXml, url);

		// getAmount is the one call that also prints the decoded response XML in debug mode.
		if (debugMode) {
			System.out.println(responseXml);
		}

		return serializer.read(GetAmountResponse.class, responseXml);
	}

	/**
	 * Base64 is the wire format in both directions: the request body is the Base64 of the UTF-8
	 * XML, and the response body is Base64 that decodes to UTF-8 XML. A non-200 status and an
	 * HttpException both reach the caller as IOException.
	 */
	private String doCall(String requestXml, String url) throws IOException {
		byte[] base64Bytes = EncryptUtil.encodeBase64AsByte(requestXml.getBytes("UTF-8"));

		PostMethod post = new PostMethod(url);

		RequestEntity requestEntity = new ByteArrayRequestEntity(base64Bytes);
		post.setRequestEntity(requestEntity);
		post.setRequestHeader("Content-type", "application/x-www-form-urlencoded; charset=UTF-8");
		// Applies the library's default retry policy to I/O failures during this post.
		post.getParams().setParameter(HttpMethodParams.RETRY_HANDLER, new DefaultHttpMethodRetryHandler());

		int result = 0;
		InputStream in = null;
		byte[] resultBytes = null;

		try {
			result = httpClient.executeMethod(post);
			// Any status other than 200 becomes an IOException carrying the status code, and the
			// response body is not read.
			if (result != HttpStatus.SC_OK) {
				throw new IOException("远程服务器错误,返回 HTTP状态码:" + result);
			}

			ByteArrayOutputStream baos = new ByteArrayOutputStream();

			in = post.getResponseBodyAsStream();

			IOUtils.copy(in, baos);

			resultBytes = baos.toByteArray();
		} catch (HttpException e) {
			// Wraps protocol errors so that this method only ever throws IOException.
			throw new IOException(e);
		} finally {
			// The finally block always runs. closeQuietly tolerates a null stream when the request
			// failed before the body was opened, and releaseConnection returns the connection to
			// the pool, which would otherwise keep one of the four per-host connections held.
			IOUtils.closeQuietly(in);
			post.releaseConnection();
		}

		// Decoding works on the buffered bytes, after the connection has already been released.
		return new String(EncryptUtil.decodeBase64AsByte(resultBytes), "UTF-8");
	}
}
