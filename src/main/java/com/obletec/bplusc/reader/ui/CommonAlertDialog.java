/*
 * Dialog built in code: a vertical layout with the message text above one confirm button.
 */
package com.obletec.bplusc.reader.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvalor.client.R;

/**
 * 提示对话框：一段提示和一个确定按钮（id为android.R.id.button1）
 */
public class CommonAlertDialog extends Dialog {

	private final Button confirmButton;

	public CommonAlertDialog(Context context, String message) {
		super(context);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView messageText = new TextView(context);
		messageText.setText(message);
		layout.addView(messageText);
		confirmButton = new Button(context);
		// Gives the button the platform button1 id, so it can be found by that id.
		confirmButton.setId(android.R.id.button1);
		confirmButton.setText(R.string.confirm);
		layout.addView(confirmButton);
		setContentView(layout);
	}

	/** 设置确定按钮的监听器 */
	public void setConfirmListener(View.OnClickListener listener) {
		// Without a listener, clicking confirm does nothing, and the dialog is not dismissed on
		// its own.
		confirmButton.setOnClickListener(listener);
	}
}
