/*
 * An EditText that masks its input as a password from the moment it is constructed.
 */
package com.obletec.bplusc.view;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 密码输入框：输入内容以密码形式显示
 */
public class EditText4Password extends EditText {

	public EditText4Password(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Runs after super has applied the XML attrs, so this input type overrides any inputType
		// given in the layout.
		setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
	}
}
