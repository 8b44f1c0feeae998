/*
 * Login listener for the shake prize flow: on success it starts the JSWebView's stored shakeIntent
 * if present, and ignores a failed login.
 */
package com.obletec.bplusc.web;

import com.obletec.bplusc.bookshelf.LoginListener;

/**
 * 
 * 登录后调用的回调，具体是摇一摇领奖 com.obletec.bplusc.web.ShakeLoginCallback.java
 * 
 */
class ShakeLoginCallback implements LoginListener {

	
	final JSWebView webView;
	
	ShakeLoginCallback(JSWebView webView){
		this.webView=webView;
	}
	
	
    @Override
    public void loginSuccess() {
     	if (webView.shakeIntent != null) {
     		webView.mContext.startActivity(webView.shakeIntent);
     	}
    }

    @Override
    public void loginFailed() {

    }
}
