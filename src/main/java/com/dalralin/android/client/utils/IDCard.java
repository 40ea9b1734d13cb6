/*
 * Validates an 18-character resident ID number and returns the first failing reason as display
 * text, or an empty string when every check passes. The checks run in a fixed order: length,
 * digits, region, birth date, then check character. Later checks can therefore assume the first 17
 * characters are digits.
 */
package com.dalralin.android.client.utils;

import java.util.Calendar;

/**
 * 身份证号码校验 (18位)
 */
public class IDCard {
	/** Weights of the first 17 digits (GB 11643). */
	private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	/** Check character for (weighted sum mod 11). */
	private static final char[] CHECK_CODES = { '1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2' };
	/** Province-level region codes (first two digits). */
	private static final String[] AREA_CODES = { "11", "12", "13", "14", "15", "21", "22", "23",
			"31", "32", "33", "34", "35", "36", "37", "41", "42", "43", "44", "45", "46", "50", "51",
			"52", "53", "54", "61", "62", "63", "64", "65", "71", "81", "82", "91" };

	/**
	 * Checks an 18-character ID number: 17 digits, a known region code, a real birth date between
	 * 1900 and today, and the check character (X in either case).
	 *
	 * @return "" when valid, otherwise the reason to show
	 */
	public static String IDCardValidate(String idStr) {
		if (idStr == null || idStr.length() != 18) {
			return "身份证号码长度应该为18位";
		}
		String ai = idStr.substring(0, 17);
		for (int i = 0; i < ai.length(); i++) {
			if (ai.charAt(i) < '0' || ai.charAt(i) > '9') {
				return "身份证号码除最后一位外都应为数字";
			}
		}

		boolean areaOk = false;
		String area = ai.substring(0, 2);
		for (String code : AREA_CODES) {
			if (code.equals(area)) {
				areaOk = true;
				break;
			}
		}
		if (!areaOk) {
			return "身份证地区编码错误";
		}

		int year = Integer.parseInt(ai.substring(6, 10));
		int month = Integer.parseInt(ai.substring(10, 12));
		int day = Integer.parseInt(ai.substring(12, 14));
		Calendar today = Calendar.getInstance();
		if (year < 1900 || month < 1 || month > 12) {
			return "身份证生日无效";
		}
		Calendar birth = Calendar.getInstance();
		birth.clear();
		birth.set(year, month - 1, 1);
		// getActualMaximum, taken on the first of the birth month, rejects impossible days: 29
		// February passes in 2000 but not in 1900.
		if (day < 1 || day > birth.getActualMaximum(Calendar.DAY_OF_MONTH)) {
			return "身份证生日无效";
		}
		birth.set(Calendar.DAY_OF_MONTH, day);
		if (birth.after(today)) {
			return "身份证生日不在有效范围";
		}

		int sum = 0;
		for (int i = 0; i < 17; i++) {
			// Worked example: the first 17 digits 11010520000101123 give a weighted sum of 81, 81
			// mod 11 = 4, and CHECK_CODES[4] is '8', so only a trailing 8 passes.
			sum += (ai.charAt(i) - '0') * WEIGHTS[i];
		}
		char check = Character.toUpperCase(idStr.charAt(17));
		if (check != CHECK_CODES[sum % 11]) {
			return "身份证无效，不是合法的身份证号码";
		}
		return "";
	}
}
