/*
 * Reader activity that builds a two-page ScrollLayout, chapter list first and reading page second,
 * and exposes its running instance statically. LocalBookReader also uses showPages, so that method
 * sets the content view itself and returns the layout to its caller.
 */
package com.obletec.bplusc.reader.book;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import com.obletec.bplusc.R;
import com.obletec.bplusc.reader.ScrollLayout;

/**
 * 图书阅读器：阅读页盖在章节列表上，左右滑动切换
 */
public class BookReader extends Activity {

	/** 正在打开的阅读器 */
	private static BookReader instance = null;

	/** 第 0 页章节列表，第 1 页阅读页 */
	private ScrollLayout scrollLayout = null;

	public static BookReader getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;

		scrollLayout = showPages(this);
	}

	/**
	 * 在ScrollLayout中显示章节列表和盖在其上的阅读页，打开时显示阅读页
	 */
	public static ScrollLayout showPages(Activity activity) {
		TextView chapterList = new TextView(activity);
		chapterList.setText(R.string.reader_chapter_list);
		TextView page = new TextView(activity);
		page.setText(R.string.reader_page);
		page.setTextColor(Color.BLACK);
		page.setBackgroundColor(Color.WHITE);

		// Each page is as wide as the screen in pixels.
		ScrollLayout scrollLayout = new ScrollLayout(activity, activity.getResources().getDisplayMetrics().widthPixels);
		scrollLayout.addView(chapterList);
		scrollLayout.addView(page);
		scrollLayout.setScrollEnabled(true);
		// Opens on the reading page, index 1, once both children are added.
		scrollLayout.setReaderPage();
		activity.setContentView(scrollLayout);
		return scrollLayout;
	}

	@Override
	protected void onDestroy() {
		// Clears the static reference only when it still points to this reader.
		if (instance == this) {
			instance = null;
		}
		scrollLayout.release();
		super.onDestroy();
	}
}
