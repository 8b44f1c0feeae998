/*
 * Singleton that logs in through BasePresenter with an MD5-hashed password. On a code 0 reply it
 * fills UserInfo, and for manual logins it saves the account and hash in the login preferences,
 * which autoLogin later replays. The reply is copied to the caller's handler whether the login
 * succeeded or not.
 */
package com.obletec.bplusc.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.obletec.bplusc.data.UserInfo;
import com.obletec.bplusc.httpservice.types.RequestType;
import com.obletec.bplusc.presenter.BasePresenter;

import java.security.MessageDigest;

/**
 * 登录管理：向平台登录，成功后保存用户信息并记住帐号，供自动登录使用
 */
public final class LoginManager {

	private static LoginManager instance = null;

	private final SharedPreferences preferences;

	private LoginManager(Context context) {
		// Uses the application context, so the singleton holds no activity.
		preferences = context.getApplicationContext().getSharedPreferences("login", Context.MODE_PRIVATE);
	}

	public static synchronized LoginManager getInstance(Context context) {
		if (instance == null) {
			instance = new LoginManager(context);
		}
		return instance;
	}

	/** @return 是否已登录 */
	public static boolean isLogin() {
		return UserInfo.getAccountName() != null;
	}

	/**
	 * 密码摘要（MD5，十六进制），密码只以此形式发往平台
	 */
	public static String encryptPassword(String password) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(password.getBytes("UTF-8"))) {
				// Each byte becomes two lowercase hex digits, giving 32 characters for any input.
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 以帐号和密码登录，结果（what为RequestType.LOGIN的序号，arg1为code）交给resultHandler
	 */
	public void login(String account, String password, Handler resultHandler) {
		login(account, encryptPassword(password), resultHandler, true);
	}

	/**
	 * 平台确认修改密码后，记住的登录改用新密码
	 */
	public void rememberPassword(String password) {
		preferences.edit().putString("password", encryptPassword(password)).commit();
	}

	/**
	 * 以记住的帐号重新登录
	 * 
	 * @return 没有记住的帐号时返回false
	 */
	public boolean autoLogin(Handler resultHandler) {
		String account = preferences.getString("account", null);
		if (account == null) {
			return false;
		}
		// The stored value is already hashed, so it is sent unchanged; remember is false because
		// the account is already saved.
		login(account, preferences.getString("password", ""), resultHandler, false);
		return true;
	}

	private void login(final String account, final String encryptedPassword, final Handler resultHandler,
			final boolean remember) {
		Bundle body = new Bundle();
		body.putString("account", account);
		body.putString("password", encryptedPassword);
		new BasePresenter(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.arg1 == 0) {
					UserInfo.setAccountName(account);
					// The msisdn field of the reply becomes the bound phone number, or null when
					// the reply lacks it.
					UserInfo.setBindPhoneNumber(((Bundle) msg.obj).getString("msisdn"));
					if (remember) {
						preferences.edit().putString("account", account).putString("password", encryptedPassword).commit();
					}
				}
				if (resultHandler != null) {
					// Sends a copy, because the original message is recycled once handleMessage
					// returns.
					resultHandler.sendMessage(Message.obtain(msg));
				}
			}
		}, RequestType.LOGIN).sendRequest(body);
	}
}
