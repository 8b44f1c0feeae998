/*
 * An EditText that can show one icon at each horizontal end, with the top and bottom slots always
 * cleared.
 */
package com.obletec.bplusc.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 绑定手机号的输入框，左右两侧可显示图标
 */
public class BindPhoneEditTextWithDel extends EditText {

	public BindPhoneEditTextWithDel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 设置左右两侧的图标，null表示不显示 */
	public void setIconDrawables(Drawable left, Drawable right) {
		// Intrinsic bounds size each drawable to its own dimensions, so no setBounds call is
		// needed first; passing null for a side removes that icon.
		setCompoundDrawablesWithIntrinsicBounds(left, null, right, null);
	}
}
