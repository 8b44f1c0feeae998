/*
 * After every edit of the phone box, enables or greys out the send-code and bind buttons together,
 * based on PhoneNumberUtil.
 */
package com.obletec.bplusc.layout;

import android.text.Editable;
import android.text.TextWatcher;

import com.obletec.bplusc.util.PhoneNumberUtil;

/**
 * 手机号输入框的内容变化：号码合法时启用获取验证码和绑定按钮，否则置灰
 */
class BindPhoneTextWatcher implements TextWatcher {

	final BindPhoneActivity activity;

	BindPhoneTextWatcher(BindPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// For example, 13800000000 enables both buttons; 12 digits or a leading 2 disables them.
		if (PhoneNumberUtil.isPhoneNumber(s.toString())) {
			activity.enableSendButton();
			activity.enableSubmitButton();
		} else {
			activity.disableSendButton();
			activity.disableSubmitButton();
		}
	}
}
