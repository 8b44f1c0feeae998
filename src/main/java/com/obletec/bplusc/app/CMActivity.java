/*
 * Base activity that fills a subclass layout's title bar text view from a string resource.
 */
package com.obletec.bplusc.app;

import android.app.Activity;
import android.widget.TextView;

import com.obletec.bplusc.R;

/**
 * 所有界面的基类：标题栏文字
 */
public class CMActivity extends Activity {

	/** 标题栏文字 */
	private TextView titleBarText = null;

	/**
	 * 设置布局中标题栏的文字
	 */
	protected void setTitleBarText(int resId) {
		// The view is looked up on each call, so call this after setContentView.
		titleBarText = (TextView) findViewById(R.id.title_bar_text);
		if (titleBarText != null) {
			titleBarText.setText(resId);
		}
	}

	/**
	 * 释放界面持有的引用
	 */
	public void clear() {
		titleBarText = null;
	}
}
