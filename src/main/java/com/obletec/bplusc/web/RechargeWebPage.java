/*
 * Shows the page named by the starting intent's "URL" extra in a JSWebView that is the whole
 * content view; refresh reloads it.
 */
package com.obletec.bplusc.web;

import android.app.Activity;
import android.os.Bundle;

/**
 * 充值网页：显示intent中"URL"的页面，登录后刷新
 */
public class RechargeWebPage extends Activity {

	JSWebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webView = new JSWebView(this);
		setContentView(webView);
		webView.loadUrl(getIntent().getStringExtra("URL"));
	}

	/** 重新加载页面 */
	public void refresh() {
		// Works only after onCreate, which sets webView.
		webView.reload();
	}
}
