/*
 * Main-thread handler for the verify-code and bind-phone replies from BasePresenter. It always
 * hides the loading dialog and shows the reply message, then acts only on code 0.
 */
package com.obletec.bplusc.layout;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.obletec.bplusc.data.UserInfo;
import com.obletec.bplusc.httpservice.types.RequestType;

/**
 * 获取验证码和绑定手机号请求的回复处理
 */
class BindPhoneHandler extends Handler {

	final BindPhoneActivity activity;

	BindPhoneHandler(BindPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.dismissLoadingDialog();
		Toast.makeText(activity, ((Bundle) msg.obj).getString("message"), Toast.LENGTH_LONG).show();
		if (msg.arg1 != 0) {
			return;
		}
		if (msg.what == RequestType.GET_VERIFY_CODE.ordinal()) {
			// 验证码已发送，开始倒计时
			activity.countDown.start();
		} else if (msg.what == RequestType.BIND_PHONE.ordinal()) {
			// On a successful bind, stores the number still in the input box as the user's bound
			// phone.
			UserInfo.setBindPhoneNumber(activity.phoneEditText.getText().toString());
			activity.finish();
		}
	}
}
