package com.obletec.bplusc.reader.localbook;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import com.obletec.bplusc.R;
import com.obletec.bplusc.reader.ScrollLayout;

/**
 * 本地图书阅读器：阅读页盖在章节列表上，左右滑动切换
 */
public class LocalBookReader extends Activity {

	/** 第 0 页章节列表，第 1 页阅读页 */
	private ScrollLayout scrollLayout = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		TextView chapterList = new TextView(this);
		chapterList.setText(R.string.reader_chapter_list);
		TextView page = new TextView(this);
		page.setText(R.string.reader_page);
		page.setTextColor(Color.BLACK);
		page.setBackgroundColor(Color.WHITE);

		scrollLayout = new ScrollLayout(this, getResources().getDisplayMetrics().widthPixels);
		scrollLayout.addView(chapterList);
		scrollLayout.addView(page);
		scrollLayout.setScrollEnabled(true);
		// 打开时显示阅读页
		scrollLayout.setReaderPage();
		setContentView(scrollLayout);
	}

	@Override
	protected void onDestroy() {
		scrollLayout.release();
		super.onDestroy();
	}
}
