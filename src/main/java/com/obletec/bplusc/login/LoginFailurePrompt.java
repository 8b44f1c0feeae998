/*
 * Shows an auto-login failure dialog with the error code in its message; retry signals RETRY and
 * restarts AutoLoginManager.autoLogin, cancel signals CANCEL.
 */
package com.obletec.bplusc.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;

import com.ralvalor.client.R;

/**
 * 自动登录失败的提示：重试时向handler发送202并重新登录，取消时发送203
 */
public final class LoginFailurePrompt {

	public static final int RETRY = 202;
	public static final int CANCEL = 203;

	public static void show(final Activity activity, int code, final Handler handler) {
		new AlertDialog.Builder(activity)
				.setMessage(activity.getString(R.string.login_failed, code))
				.setPositiveButton(R.string.login_retry, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The handler is messaged before the new login starts, so RETRY reaches it
						// ahead of any login result.
						handler.sendEmptyMessage(RETRY);
						AutoLoginManager.getInstance(activity).autoLogin();
					}
				})
				.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						handler.sendEmptyMessage(CANCEL);
					}
				})
				.show();
	}
}
