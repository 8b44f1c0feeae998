/*
 * Activity that shows the URL intent extra in a JSWebView; onLoginSuccess reloads it so the page
 * reflects the new login.
 */
package com.obletec.bplusc.shakelottery;

import android.app.Activity;
import android.os.Bundle;

import com.obletec.bplusc.web.JSWebView;

/**
 * 摇一摇的结果页：显示intent中"URL"的页面，登录成功后重新加载
 */
public class ResultDialog extends Activity {

	private JSWebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webView = new JSWebView(this);
		setContentView(webView);
		webView.loadUrl(getIntent().getStringExtra("URL"));
	}

	public void onLoginSuccess() {
		webView.reload();
	}
}
