/*
 * Local-book reader that reuses BookReader.showPages and listens for scroll stops, setting the
 * window title to the page now shown: chapter list or reading page.
 */
package com.obletec.bplusc.reader.localbook;

import android.app.Activity;
import android.os.Bundle;

import com.obletec.bplusc.R;
import com.obletec.bplusc.reader.ScrollLayout;
import com.obletec.bplusc.reader.ScrollStateListener;
import com.obletec.bplusc.reader.book.BookReader;

/**
 * 本地图书阅读器：阅读页盖在章节列表上，左右滑动切换；滑动停下后标题显示所在的页
 */
public class LocalBookReader extends Activity implements ScrollStateListener {

	/** 第 0 页章节列表，第 1 页阅读页 */
	private ScrollLayout scrollLayout = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		scrollLayout = BookReader.showPages(this);
		scrollLayout.setScrollStateListener(this);
	}

	@Override
	public void onScrollStateChanged(int state) {
		// Any other state leaves the title unchanged.
		if (state == SCROLL_TO_NEXT_PAGE) {
			setTitle(R.string.reader_chapter_list);
		} else if (state == SCROLL_TO_READER_PAGE) {
			setTitle(R.string.reader_page);
		}
	}

	@Override
	protected void onDestroy() {
		// This activity owns the layout it created, so it releases it here.
		scrollLayout.release();
		super.onDestroy();
	}
}
