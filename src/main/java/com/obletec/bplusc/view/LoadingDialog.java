/*
 * A ProgressDialog whose wrapper methods forward to show, dismiss, isShowing, setMessage and
 * setCancelable; cancelability is set at construction and can be changed later.
 */
package com.obletec.bplusc.view;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载中对话框
 */
public class LoadingDialog extends ProgressDialog {

	public LoadingDialog(Context context, boolean cancelable) {
		super(context);
		setCancelable(cancelable);
	}

	public void setMessageText(String text) {
		setMessage(text);
	}

	public void setDialogCancelable(boolean cancelable) {
		setCancelable(cancelable);
	}

	public void showDialog() {
		show();
	}

	public boolean isDialogShowing() {
		return isShowing();
	}

	public void dismissDialog() {
		dismiss();
	}
}
