/*
 * Disables a send-code button for 60 seconds, shows the seconds left on each tick, then restores
 * the original text, background, colour and enabled state. The original text is captured in the
 * constructor, so the button must already show its idle label at that point. start cancels any
 * running countdown before restarting, so repeated starts never overlap.
 */
package com.obletec.bplusc.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.Button;

import com.obletec.bplusc.R;

/**
 * 获取验证码按钮的倒计时：60秒内按钮置灰并显示剩余秒数，结束后恢复按钮的文字并启用
 */
public class VerifyCodeCountDown {

	private final Context context;
	private final Button button;
	/** 按钮原来的文字 */
	private final CharSequence text;

	private final CountDownTimer timer = new CountDownTimer(60000, 1000) {
		@Override
		public void onTick(long millisUntilFinished) {
			// Rounds up: with 59,500 ms left the label shows 60, and with 1 ms left it shows 1.
			button.setText(context.getString(R.string.verify_code_count_down, (millisUntilFinished + 999) / 1000));
		}

		@Override
		public void onFinish() {
			button.setText(text);
			button.setBackgroundResource(R.drawable.send_code_bg);
			button.setTextColor(context.getResources().getColor(R.color.send_code_text));
			button.setEnabled(true);
		}
	};

	public VerifyCodeCountDown(Context context, Button button) {
		this.context = context;
		this.button = button;
		text = button.getText();
	}

	/** 开始倒计时，已在倒计时则重新开始 */
	public void start() {
		button.setEnabled(false);
		button.setBackgroundResource(R.drawable.down30bg);
		button.setTextColor(context.getResources().getColor(R.color.dark_75));
		timer.cancel();
		timer.start();
	}
}
