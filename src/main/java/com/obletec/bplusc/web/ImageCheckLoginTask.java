/*
 * Login-check task that shows a long network-error toast when no network is available, and
 * otherwise asks the JSWebView to check its stored big logo image.
 */
package com.obletec.bplusc.web;

import android.widget.Toast;

import com.obletec.bplusc.httpservice.network.NetworkManager;
import com.obletec.bplusc.login.LoginCheckTask;
import com.ralvalor.client.R;

/**
 * 检查网络后校验封面图片的任务
 * 
 */
class ImageCheckLoginTask extends LoginCheckTask {
	
	final JSWebView webView;
	
	ImageCheckLoginTask(JSWebView webView){
		this.webView=webView;
	}

    @Override
    public void execute() {
        if (!NetworkManager.getInstance().isNetworkAvailable()) {
            Toast.makeText(
            		webView.mContext,
            		webView.mContext.getResources().getString(
                                    R.string.network_error_hint),
                    Toast.LENGTH_LONG).show();
        } else {
        	// Passes the view's mBigLogo field as it stands when execute runs, not when the task
        	// was built.
        	webView.checkImage(webView.mBigLogo);
        }
    }
}
