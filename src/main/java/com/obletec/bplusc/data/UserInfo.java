/*
 * Process-wide static holder of the logged-in account and bound phone number; LoginManager treats
 * a null account as logged out.
 */
package com.obletec.bplusc.data;

/**
 * 当前登录用户的信息：登录成功和绑定手机号后设置
 */
public final class UserInfo {

	/** 用户帐号，未登录时为null */
	private static String accountName = null;

	/** 绑定的手机号 */
	private static String bindPhoneNumber = null;

	public static String getAccountName() {
		return accountName;
	}

	public static String getBindPhoneNumber() {
		return bindPhoneNumber;
	}

	public static void setAccountName(String account) {
		accountName = account;
	}

	public static void setBindPhoneNumber(String phoneNumber) {
		bindPhoneNumber = phoneNumber;
	}
}
