/*
 * Receives the auto-login result for a JSWebView; on code 202 it registers the view's success
 * handler with AutoLoginManager before closing the page.
 */
package com.obletec.bplusc.web;

import android.os.Handler;
import android.os.Message;

import com.obletec.bplusc.login.AutoLoginManager;

/**
 * 自动登录结果返回的消息处理
 * 
 */
class AutoLoginHandler extends Handler {
	
	final JSWebView webView;
	
	AutoLoginHandler(JSWebView webView){
		this.webView=webView;
	}
    /**
     * 处理消息
     * 
     * @param msg
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 202:
        	AutoLoginManager.getInstance(webView.mContext)
                    .setResultHandler(webView.mWebAutoLoginSuccessHandler);
            break;
        default:
            break;
        }        
        
        // Runs for every message code, not only 202, so a CommonWebPage host is always finished.
        if (webView.mContext instanceof CommonWebPage) {
            ((CommonWebPage) webView.mContext).finish();
        }
    }
}
