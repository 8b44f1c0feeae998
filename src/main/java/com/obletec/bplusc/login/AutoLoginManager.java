/*
 * Singleton that re-runs login with the remembered account and reports the outcome once to the
 * handler set beforehand. autoLogin routes LoginManager's reply, or a code 2 failure when no
 * account is remembered, through a main-thread handler into sendResult.
 */
package com.obletec.bplusc.login;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 自动登录：以记住的帐号重新登录，把结果发给当时设置的结果Handler（只发一次）
 */
public final class AutoLoginManager {

	/** 发给结果Handler的消息：登录成功 */
	public static final int LOGIN_SUCCESS = 4;
	/** 发给结果Handler的消息：登录失败，arg1为错误码 */
	public static final int LOGIN_FAILED = 5;

	private static AutoLoginManager instance = null;

	private final Context context;

	/**
	 * Cleared on every result, so setResultHandler must be called again before each autoLogin
	 * whose outcome is needed.
	 */
	private Handler resultHandler = null;

	private AutoLoginManager(Context context) {
		this.context = context;
	}

	public static synchronized AutoLoginManager getInstance(Context context) {
		if (instance == null) {
			instance = new AutoLoginManager(context.getApplicationContext());
		}
		return instance;
	}

	public void setResultHandler(Handler handler) {
		resultHandler = handler;
	}

	/**
	 * 以记住的帐号重新登录；没有记住的帐号时以错误码2（未登录）失败，
	 * 这一失败也像平台的回复一样经主线程的消息队列送出
	 */
	public void autoLogin() {
		Handler loginHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				sendResult(msg.arg1);
			}
		};
		if (!LoginManager.getInstance(context).autoLogin(loginHandler)) {
			loginHandler.obtainMessage(0, 2, 0).sendToTarget();
		}
	}

	private void sendResult(int code) {
		Handler handler = resultHandler;
		resultHandler = null;
		if (handler != null) {
			// Code 0 maps to LOGIN_SUCCESS; any other code maps to LOGIN_FAILED, with the code in
			// arg1.
			handler.sendMessage(handler.obtainMessage(code == 0 ? LOGIN_SUCCESS : LOGIN_FAILED, code, 0));
		}
	}
}
