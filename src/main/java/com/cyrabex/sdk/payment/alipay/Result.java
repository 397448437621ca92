/*
 * Pulls resultStatus out of an Alipay result string. A null input, or a value that is missing or
 * has no closing brace, leaves resultStatus empty.
 */
package com.cyrabex.sdk.payment.alipay;

/**
 * 解析支付宝SDK PayTask.pay 返回的结果串：resultStatus={9000};result={...};memo={...}
 */
public class Result {

	/** 结果码：9000 成功，8000 确认中，6001 用户取消，其他为失败；结果串中没有时为空串 */
	public String resultStatus = "";

	public Result(String rawResult) {
		if (rawResult == null) {
			return;
		}
		String value = getValue(rawResult, "resultStatus");
		if (value != null) {
			resultStatus = value;
		}
	}

	/** 取出 key={value} 中大括号内的值 */
	private String getValue(String content, String key) {
		// Example: for "resultStatus={9000};memo={}" the prefix is found at 0, start moves past
		// "resultStatus={", and the value ends at the first "}", giving "9000". A value that
		// itself contains "}" would be cut off there.
		String prefix = key + "={";
		int start = content.indexOf(prefix);
		if (start < 0) {
			return null;
		}
		start += prefix.length();
		int end = content.indexOf("}", start);
		if (end < 0) {
			return null;
		}
		return content.substring(start, end);
	}
}
