package com.obletec.bplusc.reader.localbook;

import android.app.Activity;
import android.os.Bundle;

import com.obletec.bplusc.reader.ScrollLayout;
import com.obletec.bplusc.reader.book.BookReader;

/**
 * 本地图书阅读器：阅读页盖在章节列表上，左右滑动切换
 */
public class LocalBookReader extends Activity {

	/** 第 0 页章节列表，第 1 页阅读页 */
	private ScrollLayout scrollLayout = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		scrollLayout = BookReader.showPages(this);
	}

	@Override
	protected void onDestroy() {
		scrollLayout.release();
		super.onDestroy();
	}
}
