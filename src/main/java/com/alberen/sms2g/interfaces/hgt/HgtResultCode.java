/*
 * Maps the string result codes returned by the SMS service to enum constants, and maps them back.
 * Each constant holds its raw code, which getCode returns. byCode does the reverse lookup, so a
 * code read from a response becomes a constant that callers can compare or switch on.
 */
package com.alberen.sms2g.interfaces.hgt;

/**
 * 定义好通接口调用的响应代码.在使用时可通过{@link #getCode()}方法获取该实例在接口调用返回中的原始代码.
 */
public enum HgtResultCode {
	/** 接口调用成功. */
	code_succ("1"),
	/** 接口调用失败,意外的错误. */
	code_fail_on_unexpected("2"),
	/** 接口调用失败,解密失败. */
	code_fail_on_decipher("6"),
	/** 接口调用失败,XML格式错误. */
	code_fail_on_malform_xml("7"),
	/** 接口调用失败,必须字段检查失败. */
	code_fail_on_xml_tag("8"),
	/** 接口调用失败,未知的服务类型. */
	code_fail_on_unknown_service_type("11"),
	/** 接口调用失败,请求时间戳超时. */
	code_fail_on_timestamp_outdated("13"),
	/** 接口调用失败,必要参数为空. */
	code_fail_on_required_is_null("16"),
	/** 接口调用失败,用户帐号或验证码无效. */
	code_fail_on_account_or_validate_code("141"),
	/** 接口调用失败,时间戳格式不正确. */
	code_fail_on_timestamp_format("153"),
	/** 接口调用失败,操作帐号格式不正确. */
	code_fail_on_receive_account_format("161"),
	/** 接口调用失败,提交批次重复. */
	code_fail_on_receive_uuid_dup("162"),
	/** 接口调用失败,收件人号码超出限制范围. */
	code_fail_on_receive_length_exceed("163"),
	/** 接口调用失败,帐号余额不足. */
	code_fail_on_account_balance_insufficient("164"),
	/** 接口调用失败,提交的批次ID超过32个字节. */
	code_fail_on_uuid_exceed("165"),
	/** 接口调用失败, 扩展位不是4位数字. */
	code_fail_on_sub_code("171"),
	/** 签名长度超过20字节. */
	code_fail_on_note_length_exceed("172"),
	/** 内容长度超过618个字节. */
	code_fail_on_content_length_exceed("173");

	/**
	 * Raw code exactly as it appears in a service response, for example "164" for
	 * code_fail_on_account_balance_insufficient.
	 */
	private final String _code;

	private HgtResultCode(String code) {
		this._code = code;
	}

	public String getCode() {
		return _code;
	}

	/**
	 * Compares the argument against each known code in turn and returns the matching constant.
	 * Each comparison calls equals on the literal, so a null argument falls through to the
	 * exception rather than throwing NullPointerException. The method never returns null: an
	 * unknown code such as "3" always ends in the throw.
	 */
	public static HgtResultCode byCode(String code) {
		HgtResultCode _result = null;

		if ("1".equals(code)) {
			_result = code_succ;
		} else if ("2".equals(code)) {
			_result = code_fail_on_unexpected;
		} else if ("6".equals(code)) {
			_result = code_fail_on_decipher;
		} else if ("7".equals(code)) {
			_result = code_fail_on_malform_xml;
		} else if ("8".equals(code)) {
			_result = code_fail_on_xml_tag;
		} else if ("11".equals(code)) {
			_result = code_fail_on_unknown_service_type;
		} else if ("13".equals(code)) {
			_result = code_fail_on_timestamp_outdated;
		} else if ("16".equals(code)) {
			_result = code_fail_on_required_is_null;
		} else if ("141".equals(code)) {
			_result = code_fail_on_account_or_validate_code;
		} else if ("153".equals(code)) {
			_result = code_fail_on_timestamp_format;
		} else if ("161".equals(code)) {
			_result = code_fail_on_receive_account_format;
		} else if ("162".equals(code)) {
			_result = code_fail_on_receive_uuid_dup;
		} else if ("163".equals(code)) {
			_result = code_fail_on_receive_length_exceed;
		} else if ("164".equals(code)) {
			_result = code_fail_on_account_balance_insufficient;
		} else if ("165".equals(code)) {
			_result = code_fail_on_uuid_exceed;
		} else if ("171".equals(code)) {
			_result = code_fail_on_sub_code;
		} else if ("172".equals(code)) {
			_result = code_fail_on_note_length_exceed;
		} else if ("173".equals(code)) {
			_result = code_fail_on_content_length_exceed;
		} else {
			// A new constant also needs a branch here; otherwise its code reaches this
			// IllegalStateException, and the message carries the offending value.
			throw new IllegalStateException("无效的结果代码,code" + code);
		}
		return _result;
	}

	/**
	 * Prints code_succ, the constant that "1" maps to, using the enum's default toString of its
	 * name.
	 */
	public static void main(String[] args) {
		System.out.println(HgtResultCode.byCode("1"));
	}
}
