/*
 * Defines the client side of the SMS service. Subclasses implement the send, reply, receipt and
 * balance calls over some transport, and this class supplies helpers that turn Base64-encoded
 * reply and receipt payloads into response objects. Each parse overload chains to the next: the
 * stream is read fully into memory, Base64-decoded, read as UTF-8 text and handed to the shared
 * Simple XML Persister. The debug flag is state that subclasses check on each call. A static
 * factory lazily creates one HTTP-backed instance and returns that same instance on every later
 * call.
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
import com.alberen.sms2g.interfaces.hgt.util.EncryptUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

/**
 * 用于调用好通短信接口的客户端组件.
 * <ul>
 * <li>HTTP客户端:通过HTTP形式请求服务器,使用{@link #getClientByHttp(String)}工厂方法获取</li>
 * </ul>
 * 
 */
public abstract class HgtClient {
	/**
	 * Used by the parse helpers and by the subclass call methods to map XML text onto the response
	 * classes.
	 */
	protected final Serializer serializer = new Persister();
	/**
	 * Off by default. Subclasses read it on every call to decide whether to print the request XML.
	 */
	protected boolean debugMode = false;

	/**
	 * 设置调试模式,如果设定为true,那么在请求时会将请求的XML输出到控制台.
	 */
	public void setDebugMode(boolean debugMode) {
		this.debugMode = debugMode;
	}

	/**
	 * 判断本组件是否处于调试模式.在调试模式下,客户端会在请求时将XML输出到控制台.
	 */
	public boolean isDebugMode() {
		return debugMode;
	}

	/**
	 * 根据传入的请求信息,向接口提供方发送短信.
	 * 
	 * @param request
	 *            封装请求信息
	 * @return 返回接口调用结果.<li>如果用户帐号不正确或验证码不正确,返回{@link HgtResultCode#code_fail_on_account_or_validate_code}</li>
	 *         <li>如果其他原因返回失败,返回{@link HgtResultCode#code_fail_on_unexpected},要求调用方设置日志以便于追踪排错</li>
	 * @exception 当发生不可预期错误时,抛出异常
	 */
	public abstract HgtResultCode sendSms(AbstractSendSmsRequest request) throws Exception;

	/**
	 * 回复请求调用方.在调用成功的情况下,根据响应返回的信息封装为{@link GetReplyResponse}并返回.否则抛出异常.
	 * 
	 * @param request
	 *            封装请求信息
	 * @return 返回调用结果
	 * @exception 当发生任何错误时,抛出异常
	 */
	public abstract GetReplyResponse getReply(GetReplyRequest request) throws Exception;

	/**
	 * 获取指定的批次回执.
	 * 
	 * @throws Exception
	 */
	public abstract GetReceiptResponse getReceipt(GetReceiptRequest request) throws Exception;

	/**
	 * 获取帐户中剩余的金额，以条数为单位
	 * 
	 * @param request
	 *            调用入参.
	 * @return 返回调用结果.
	 */
	public abstract GetAmountResponse getAmount(GetAmountRequest request) throws Exception;

	/**
	 * 解释已经Base64反编码的回复请求消息,按照xml-simple格式进行转换.
	 * 
	 * @param data
	 *            回复消息内容
	 * @return 回复消息的实体信息封装.
	 */
	public GetReplyResponse parseReply(String data) throws Exception {
		return serializer.read(GetReplyResponse.class, data);
	}

	/**
	 * 捕获二进制形式的回复请求并解释.由于该接口回复采用Base64编码,所以本方法需要先将消息进行Base64反编码然后按照xml-simple格式进行转换.
	 * 
	 * @param data
	 *            回复消息内容
	 * @return 回复消息的实体信息封装.
	 */
	public GetReplyResponse parseReply(byte[] data) throws Exception {
		// The payload is Base64-decoded first, and only then are the bytes read as UTF-8, so
		// non-ASCII message text comes out as sent.
		String replyXml = new String(EncryptUtil.decodeBase64AsByte(data), "UTF-8");
		return parseReply(replyXml);
	}

	/**
	 * 捕获二进制形式的回复请求并解释.由于该接口回复采用Base64编码,所以本方法需要先将消息进行Base64反编码然后按照xml-simple格式进行转换.
	 * 
	 * @param inputStream
	 *            回复消息内容
	 * @return 回复消息的实体信息封装.
	 */
	public GetReplyResponse parseReply(InputStream inputStream) throws Exception {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// The whole stream is buffered because decoding works on a complete byte array. The stream
		// is not closed here, so closing it stays with the caller.
		IOUtils.copy(inputStream, baos);

		return parseReply(baos.toByteArray());
	}

	/**
	 * 解释已经Base64反编码的回执消息,按照xml-simple格式进行转换.
	 * 
	 * @param data
	 *            回执消息内容
	 * @return 回执消息的实体信息封装.
	 * @throws Exception
	 */
	public GetReceiptResponse parseReceipt(String data) throws Exception {
		return serializer.read(GetReceiptResponse.class, data);
	}

	/**
	 * 捕获二进制形式的回执并解释.由于该接口回复采用Base64编码,所以本方法需要先将消息进行Base64反编码然后按照xml-simple格式进行转换.
	 * 
	 * @param data
	 *            回执消息内容
	 * @return 回执消息的实体信息封装.
	 * @throws Exception
	 */
	public GetReceiptResponse parseReceipt(byte[] data) throws Exception {
		// Same decode order as the reply overload: Base64 first, then UTF-8, then the XML mapping
		// through parseReceipt(String).
		String receiptXml = new String(EncryptUtil.decodeBase64AsByte(data), "UTF-8");
		return parseReceipt(receiptXml);
	}

	/**
	 * 捕获二进制形式的回执并解释.由于该接口回复采用Base64编码,所以本方法需要先将消息进行Base64反编码然后按照xml-simple格式进行转换.
	 * 
	 * @param inputStream
	 *            回执消息内容
	 * @return 回执消息的实体信息封装.
	 * @throws Exception
	 */
	public GetReceiptResponse parseReceipt(InputStream inputStream) throws Exception {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		IOUtils.copy(inputStream, baos);

		return parseReceipt(baos.toByteArray());
	}

	/**
	 * Declared volatile so that threads taking the lock-free path in getClientByHttp see a fully
	 * constructed instance.
	 */
	private volatile static HgtClient _httpClient = null;

	/**
	 * <p>
	 * 获取基于HTTP方式调用好通短信接口的客户端实例.
	 * </p>
	 * <p>
	 * <li>如果系统属性中配置了<b>hgt.socket_so_timeout</b>属性,那么该属性将用于指定Socket编程时的读取超时时间;否则读取超时默认为5秒</li>
	 * <li>如果系统属性中配置了<b>htg.connection_timeout</b>属性,那么该属性将用于指定Socket编程时的连接超时时间;否则连接超时默认为10秒</li>
	 * </p>
	 * 
	 * @param url
	 *            HTTP服务器地址
	 * @return 本方法将返回该实例对象的单例对象.
	 */
	public static final HgtClient getClientByHttp(String url) {
		// Reading the field once into a local keeps the fast path to a single volatile read.
		HgtClient result = _httpClient;

		if (result == null) {
			synchronized (HgtClient.class) {
				// Checked again inside the lock because another thread may have created the
				// instance after the first check. Only the url of the first successful call is
				// used; later calls get that same instance whatever url they pass.
				result = _httpClient;
				if (result == null) {
					_httpClient = result = new HttpHgtClient(url);
				}
			}
		}

		return result;
	}
}
