/*
 * Login listener that, on success, opens the JSWebView's stored MyPaperIntent when one is set; a
 * failed login does nothing.
 */
package com.obletec.bplusc.web;

import com.obletec.bplusc.bookshelf.LoginListener;

/**
 * 
 * 登录后成功的回调 com.obletec.bplusc.web.MyPaperLoginCallback.java
 * 
 */
class MyPaperLoginCallback implements LoginListener {

	final JSWebView webView;
	
	MyPaperLoginCallback(JSWebView webView){
		this.webView=webView;
	}
	
	@Override
	public void loginSuccess() {
		if (webView.MyPaperIntent != null) {
			webView.mContext.startActivity(webView.MyPaperIntent);
		}
	}

	@Override
	public void loginFailed() {
	}
}
