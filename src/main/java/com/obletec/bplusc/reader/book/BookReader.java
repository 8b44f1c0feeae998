package com.obletec.bplusc.reader.book;

import android.app.Activity;
import android.os.Bundle;

/**
 * 图书阅读器
 */
public class BookReader extends Activity {

	/** 正在打开的阅读器 */
	private static BookReader instance = null;

	public static BookReader getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
	}

	@Override
	protected void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}
}
