/*
 * Watcher shared by the three password boxes; each edit rechecks all of them, so a change in any
 * box can toggle the submit button.
 */
package com.obletec.bplusc.layout;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 密码输入框的内容变化：三个输入框都有内容时启用提交按钮，否则置灰
 */
class ModifyPasswordTextWatcher implements TextWatcher {

	final ModifyPasswordByAccountNameActivity activity;

	ModifyPasswordTextWatcher(ModifyPasswordByAccountNameActivity activity) {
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
		// Checks only that each box is non-empty, not whether the new and confirm values match.
		if (activity.oldPasswordEditText.length() > 0 && activity.newPasswordEditText.length() > 0
				&& activity.confirmPasswordEditText.length() > 0) {
			activity.enableSubmitButton();
		} else {
			activity.disableSubmitButton();
		}
	}
}
