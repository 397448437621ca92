/*
 * Static checks for text the user types in, each false for null. Mobile numbers and bank card
 * numbers are matched by pattern, and card numbers must also pass the Luhn checksum. An
 * 18-character ID number must match the pattern, hold a real birth date that is not in the future,
 * and end in the check character computed from its first 17 digits.
 */
package com.android.clyec.cn.mall1.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 用户输入格式校验：手机号、银行卡号、身份证号。
 */
public class JudgeUser_InputFormat {

	/** 大陆手机号：1开头，第二位3-9，共11位数字 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
	/** 银行卡号：16-19位数字 */
	private static final Pattern BANK_CARD = Pattern.compile("^\\d{16,19}$");
	/** 18位身份证：6位地区码 + 8位出生日期 + 3位顺序码 + 1位校验码 */
	private static final Pattern ID_CARD = Pattern
			.compile("^[1-9]\\d{5}(18|19|20)\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}[0-9Xx]$");
	/** GB 11643 校验码的加权因子与对应校验位 */
	private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
	/**
	 * Indexed by the weighted sum mod 11: a remainder of 2 requires 'X' and 0 requires '1'.
	 */
	private static final char[] ID_CHECK = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

	/**
	 * 判断手机号格式
	 */
	public static boolean isMobileNO(String mobiles) {
		return mobiles != null && MOBILE.matcher(mobiles).matches();
	}

	/**
	 * 判断银行卡号：16-19位数字且通过Luhn校验
	 */
	public static boolean isBankCard(String cardId) {
		if (cardId == null || !BANK_CARD.matcher(cardId).matches()) {
			return false;
		}
		// Luhn: from the rightmost digit, every second digit is doubled (minus 9 above 9).
		int sum = 0;
		boolean twice = false;
		// Each doubled digit above 9 loses 9: a doubled 7 gives 14, then 5; the number passes when
		// the total ends in 0.
		for (int i = cardId.length() - 1; i >= 0; i--) {
			int d = cardId.charAt(i) - '0';
			if (twice) {
				d *= 2;
				if (d > 9) {
					d -= 9;
				}
			}
			sum += d;
			twice = !twice;
		}
		return sum % 10 == 0;
	}

	/**
	 * 判断18位身份证号：格式、出生日期（真实且不晚于今天）与最后一位校验码
	 */
	public static boolean validateIdCard(String idCard) {
		if (idCard == null || !ID_CARD.matcher(idCard).matches()) {
			return false;
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
		// Strict parsing makes an impossible date such as the 30th of February throw instead of
		// rolling over into March.
		format.setLenient(false);
		try {
			Date birthday = format.parse(idCard.substring(6, 14));
			// A birth date later than now fails the check.
			if (birthday.after(new Date())) {
				return false;
			}
		} catch (ParseException e) {
			// e.g. 19900230
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			// The pattern guarantees the first 17 characters are digits, so subtracting '0' gives
			// their values.
			sum += (idCard.charAt(i) - '0') * ID_WEIGHTS[i];
		}
		// A lower-case x is accepted, since it is upper-cased before the comparison.
		return Character.toUpperCase(idCard.charAt(17)) == ID_CHECK[sum % 11];
	}
}
