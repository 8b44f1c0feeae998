/*
 * Hosts pages that call back into the app through the client JavaScript object. Each bridge method
 * copies its arguments into fields or a map and posts the real work to the main thread, because
 * bridge calls arrive on a WebView background thread. Actions that need an account go through
 * afterLogin, which runs at once when already logged in and otherwise waits for AutoLoginManager's
 * result. The callbacks and tasks receive this view and use fields set just before, such as
 * MyPaperIntent, shakeIntent and mBigLogo, so each field must be set before afterLogin is called.
 */
package com.obletec.bplusc.web;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.obletec.bplusc.bookshelf.LoginListener;
import com.obletec.bplusc.httpservice.service.DownloadContentController;
import com.obletec.bplusc.login.AutoLoginManager;
import com.obletec.bplusc.login.LoginManager;
import com.obletec.bplusc.presenter.DownloadPresenter;
import com.obletec.bplusc.reader.ui.CommonAlertDialog;
import com.obletec.bplusc.util.StorageUtil;
import com.ralvalor.client.R;

import java.io.File;
import java.util.HashMap;

/**
 * 内嵌网页的WebView：页面通过JavaScript接口"client"（JSInterface）下载内容、登录、
 * 在登录后打开页面和检查封面
 */
public class JSWebView extends WebView {

	Context mContext;
	/** 自动登录结果的处理 */
	Handler mWebAutoLoginSuccessHandler;
	/** 登录失败提示的处理 */
	Handler mDialogHandler;
	/** 显示中的对话框 */
	Dialog mDialog;
	DownloadPresenter _downReq;
	/** 登录后打开的我的报纸页面 */
	Intent MyPaperIntent;
	/** 登录后打开的摇一摇领奖页面 */
	Intent shakeIntent;
	/** 封面地址 */
	String mBigLogo;
	/** 登录成功后打开的地址 */
	String mSuccessUrl;
	/** 是否已从页面登录 */
	boolean mLoginB;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public JSWebView(Context context) {
		super(context);
		mContext = context;
		// Both handlers are given this view so that login outcomes can reach its fields.
		mWebAutoLoginSuccessHandler = new LoginResultHandler(this);
		mDialogHandler = new AutoLoginHandler(this);
		// JavaScript must be enabled, or the page cannot reach the client object added below.
		getSettings().setJavaScriptEnabled(true);
		addJavascriptInterface(new JSInterface(), "client");
	}

	/** @return 该地址（已去掉参数）的内容是否已交给下载 */
	boolean matchDownloadData(String url) {
		// The lookup key is the text Local followed by the URL's hashCode; for example, a hash of
		// 42 checks Local42.
		return DownloadContentController.getInstance(mContext).contains("Local" + url.hashCode());
	}

	/**
	 * 封面未缓存时在后台下载到图片文件夹
	 */
	void checkImage(final String url) {
		// Skips the fetch when a cached image already exists for this URL.
		if (!StorageUtil.hasCachedImage(url)) {
			final File file = new File(StorageUtil.getImagesDir(), StorageUtil.getImageFileName(url));
			// The fetch runs on a new thread so network I/O stays off the caller's thread; the
			// target file name comes from StorageUtil for this URL.
			new Thread(() -> DownloadContentController.fetch(url, file)).start();
		}
	}

	/** 清除网页的Cookie */
	void clearCookies(Context context) {
		// Passing null means no callback is wanted when removal completes.
		CookieManager.getInstance().removeAllCookies(null);
	}

	/**
	 * 已登录时立即执行，否则以记住的帐号自动登录，成功后执行
	 */
	private void afterLogin(final LoginListener listener) {
		// When already logged in, the listener runs synchronously and no auto-login is attempted.
		if (LoginManager.isLogin()) {
			listener.loginSuccess();
			return;
		}
		AutoLoginManager manager = AutoLoginManager.getInstance(mContext);
		// The handler runs on the main looper, so listener callbacks arrive on the main thread;
		// any result other than LOGIN_FAILED counts as success.
		manager.setResultHandler(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == AutoLoginManager.LOGIN_FAILED) {
					listener.loginFailed();
				} else {
					listener.loginSuccess();
				}
			}
		});
		manager.autoLogin();
	}

	/** @return 页面给出的intent（intent:或普通地址），无法解析时为null */
	private static Intent parseIntent(String uri) {
		try {
			// URI_INTENT_SCHEME accepts intent: URIs, and also plain URIs, which become a view
			// intent with that data.
			return Intent.parseUri(uri, Intent.URI_INTENT_SCHEME);
		} catch (Exception e) {
			// Any parse failure yields null, and the caller stores that null as is.
			return null;
		}
	}

	/**
	 * 页面可调用的方法，每个方法在主线程中执行
	 */
	class JSInterface {

		/** 询问后下载地址的内容 */
		@JavascriptInterface
		public void download(String url, String contentName, String bigLogo) {
			// Built on the bridge thread; DownloadClickListener receives this map for when the
			// user confirms.
			final HashMap<String, String> params = new HashMap<String, String>();
			params.put("URL", url);
			params.put("contentName", contentName);
			params.put("bigLogo", bigLogo);
			// The dialog is created on the main thread and kept in mDialog so it stays reachable
			// from this view.
			mainHandler.post(() -> {
				CommonAlertDialog dialog = new CommonAlertDialog(mContext,
						mContext.getString(R.string.download_confirm, contentName));
				dialog.setConfirmListener(new DownloadClickListener(JSWebView.this, params, dialog));
				mDialog = dialog;
				dialog.show();
			});
		}

		/** 自动登录，成功后打开successUrl */
		@JavascriptInterface
		public void loginAndLoad(String successUrl) {
			mainHandler.post(() -> {
				// Stored before auto-login starts so it is already in place when the result
				// handler receives the outcome.
				mSuccessUrl = successUrl;
				AutoLoginManager manager = AutoLoginManager.getInstance(mContext);
				// Unlike afterLogin, this always runs autoLogin, even when a login already exists.
				manager.setResultHandler(mWebAutoLoginSuccessHandler);
				manager.autoLogin();
			});
		}

		/** 登录后打开我的报纸 */
		@JavascriptInterface
		public void openMyPaper(String intentUri) {
			mainHandler.post(() -> {
				// Set before afterLogin because the callback may run synchronously when already
				// logged in.
				MyPaperIntent = parseIntent(intentUri);
				afterLogin(new MyPaperLoginCallback(JSWebView.this));
			});
		}

		/** 登录后打开摇一摇领奖 */
		@JavascriptInterface
		public void shakePrize(String intentUri) {
			mainHandler.post(() -> {
				// Same order as openMyPaper: the intent must be stored before afterLogin can call
				// back immediately.
				shakeIntent = parseIntent(intentUri);
				afterLogin(new ShakeLoginCallback(JSWebView.this));
			});
		}

		/** 登录后检查封面 */
		@JavascriptInterface
		public void checkCover(String url) {
			mainHandler.post(() -> {
				mBigLogo = url;
				// The task is created up front but executed only on login success; a failure does
				// nothing.
				final ImageCheckLoginTask task = new ImageCheckLoginTask(JSWebView.this);
				afterLogin(new LoginListener() {
					@Override
					public void loginSuccess() {
						task.execute();
					}

					@Override
					public void loginFailed() {
					}
				});
			});
		}

		/** 关闭对话框 */
		@JavascriptInterface
		public void dismissDialog() {
			// Posted like the other calls because the dialog must be touched on the main thread.
			mainHandler.post(() -> new DialogDismissCallback(JSWebView.this).dismissDialog());
		}
	}
}
