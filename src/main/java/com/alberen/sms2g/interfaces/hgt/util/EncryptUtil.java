package com.alberen.sms2g.interfaces.hgt.util;

import java.util.Base64;

/**
 * 好通接口的编码工具.请求与响应的XML在传输时均采用Base64编码.
 */
public final class EncryptUtil {

	private EncryptUtil() {
	}

	/**
	 * 将数据进行Base64编码.
	 */
	public static byte[] encodeBase64AsByte(byte[] data) {
		return Base64.getEncoder().encode(data);
	}

	/**
	 * 将Base64编码的数据反编码.The MIME decoder skips line breaks, which a pushed body may carry.
	 */
	public static byte[] decodeBase64AsByte(byte[] data) {
		return Base64.getMimeDecoder().decode(data);
	}
}
