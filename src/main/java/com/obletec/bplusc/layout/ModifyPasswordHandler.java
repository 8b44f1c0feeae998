/*
 * Main-thread handler for the change-password reply: hides the loading dialog, shows the reply
 * message, and on code 0 updates the remembered password.
 */
package com.obletec.bplusc.layout;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.obletec.bplusc.login.LoginManager;

/**
 * 修改密码请求的回复处理：修改成功后记住新密码并关闭界面
 */
class ModifyPasswordHandler extends Handler {

	final ModifyPasswordByAccountNameActivity activity;

	ModifyPasswordHandler(ModifyPasswordByAccountNameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.dismissLoadingDialog();
		Toast.makeText(activity, ((Bundle) msg.obj).getString("message"), Toast.LENGTH_LONG).show();
		if (msg.arg1 == 0) {
			// Reads the new-password box, so that box must still hold the value that was sent.
			LoginManager.getInstance(activity).rememberPassword(activity.newPasswordEditText.getText().toString());
			activity.finish();
		}
	}
}
