/*
 * Splits the raw pay result on ';' and stores each part's value under its key; unknown parts are
 * skipped, and a key that appears twice keeps its last value.
 */
package com.dalralin.android.client.bean;

import android.text.TextUtils;

/**
 * 支付结果. Reads the text the payment SDK returns, in the form
 * resultStatus={9000};memo={...};result={...}: for each key, the value is the text between
 * "key={" and the last "}" of its part.
 */
public class PayResult {
	/**
	 * 结果码, 9000 为支付成功
	 */
	private String resultStatus;
	/**
	 * 结果说明
	 */
	private String memo;
	/**
	 * 支付结果数据
	 */
	private String result;

	public PayResult(String rawResult) {
		// Null or empty input leaves all three fields null.
		if (TextUtils.isEmpty(rawResult))
			return;

		for (String part : rawResult.split(";")) {
			// resultStatus must be tested before result because it also starts with "result"; in
			// the other order its part would go to getValue with key result, which returns null
			// and leaves resultStatus unset.
			if (part.startsWith("resultStatus")) {
				resultStatus = getValue(part, "resultStatus");
			} else if (part.startsWith("memo")) {
				memo = getValue(part, "memo");
			} else if (part.startsWith("result")) {
				result = getValue(part, "result");
			}
		}
	}

	private String getValue(String part, String key) {
		String prefix = key + "={";
		// Taking the last '}' lets a value contain braces: for resultStatus={9000}, the prefix
		// length is 14, end is 18 and the value is 9000, while memo={} gives an empty string and a
		// part with no closing brace gives null.
		int end = part.lastIndexOf("}");
		if (!part.startsWith(prefix) || end < prefix.length())
			return null;
		return part.substring(prefix.length(), end);
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getMemo() {
		return memo;
	}

	public String getResult() {
		return result;
	}

	@Override
	public String toString() {
		return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
	}

}
