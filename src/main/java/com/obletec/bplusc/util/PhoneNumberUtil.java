/*
 * Validates mobile numbers: null fails, 13912345678 passes and 1391234567 fails.
 */
package com.obletec.bplusc.util;

/**
 * 手机号码校验
 */
public final class PhoneNumberUtil {

	/** @return 是否为11位、以1开头的手机号码 */
	public static boolean isPhoneNumber(String phoneNumber) {
		return phoneNumber != null && phoneNumber.matches("1\\d{10}");
	}
}
