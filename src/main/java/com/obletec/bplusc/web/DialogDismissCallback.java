/*
 * Closes the JSWebView's current dialog if it is showing and then clears the reference, so a later
 * call does nothing.
 */
package com.obletec.bplusc.web;

import com.obletec.bplusc.bookshelf.DialogDismissListener;

/**
 * 
 * 关闭对话框的回调
 *  
 */
class DialogDismissCallback implements DialogDismissListener {
		
	final JSWebView webView;
	
	DialogDismissCallback(JSWebView webView){
		this.webView=webView;
	}
	
	@Override
	public void dismissDialog() {
		if (webView.mDialog != null) {
			if (webView.mDialog.isShowing()) {
				webView.mDialog.dismiss();
			}
		}
		webView.mDialog = null;
	}
}
