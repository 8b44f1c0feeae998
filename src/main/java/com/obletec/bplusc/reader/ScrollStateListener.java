package com.obletec.bplusc.reader;

/**
 * Receives touch modes 0 to 2 while dragging, then 3 or 4 once a snap ends.
 */
public interface ScrollStateListener {
	
	/**
	 * 滑动回阅读页
	 */
	public static final int SCROLL_TO_READER_PAGE = 3;
	
	/**
	 * 滑动到章节列表页
	 */
	public static final int SCROLL_TO_NEXT_PAGE = 4;
	
	/**
	 * 滑动状态发生变化
	 * @param state
	 *        状态
	 */
	public void onScrollStateChanged(int state);
	
}
