/*
 * Activity whose whole content is a JSWebView loading the URL string extra, so the page can reach
 * the client JavaScript object.
 */
package com.obletec.bplusc.web;

import android.app.Activity;
import android.os.Bundle;

/**
 * 内嵌网页：显示intent中"URL"的页面
 */
public class CommonWebPage extends Activity {

	JSWebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webView = new JSWebView(this);
		setContentView(webView);
		webView.loadUrl(getIntent().getStringExtra("URL"));
	}
}
