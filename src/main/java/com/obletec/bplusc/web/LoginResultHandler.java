/*
 * Reacts to a login result for a JSWebView. Code 5 shows the failure prompt; any other code clears
 * cookies and, when a success URL is set, marks login done and moves on by host type: reopen a
 * CommonWebPage, refresh a RechargeWebPage, notify a ResultDialog, or load the URL in place.
 */
package com.obletec.bplusc.web;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.obletec.bplusc.bookshelf.LocalMainActivity;
import com.obletec.bplusc.httpservice.common.HttpServiceContext;
import com.obletec.bplusc.login.LoginFailurePrompt;
import com.obletec.bplusc.shakelottery.ResultDialog;

/**
 *登录结果处理
 *
 */
class LoginResultHandler  extends Handler{
	
	final JSWebView webView;
	
	LoginResultHandler(JSWebView webView){
		this.webView=webView;
	}
	
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 5) {
        	LoginFailurePrompt.show(
        	            LocalMainActivity.getInstance(), msg.arg1,
        			webView.mDialogHandler);
        } else {
        	webView.clearCookies(webView.mContext);

        	// A null or empty success URL leaves the page as it is once cookies are cleared.
        	if (webView.mSuccessUrl != null && !webView.mSuccessUrl.equalsIgnoreCase("")) {
        		webView.mLoginB = true;
        		if(webView.mContext instanceof CommonWebPage)
        		{
        			((CommonWebPage) webView.mContext).finish();
	               	// The new page carries the same success URL and is launched through
	               	// LocalMainActivity rather than the page just finished.
	               	Intent intent = new Intent(HttpServiceContext.getContext(),CommonWebPage.class);
	                intent.putExtra("URL", webView.mSuccessUrl);
	                LocalMainActivity.getInstance().startActivity(intent);
        		} else if (webView.mContext instanceof RechargeWebPage) {
        			((RechargeWebPage)webView.mContext).refresh();
        		} else if (webView.mContext instanceof ResultDialog) {
        		    ((ResultDialog) webView.mContext).onLoginSuccess();
		        } else{
        			webView.loadUrl(webView.mSuccessUrl);
        		}
	        	}
        }
    }
}
