/*
 * Mutable holder for one reader page's title, URL, label, position and length. Callers fill it
 * through the setters and can reuse it after clear().
 */
package com.obletec.bplusc.reader;

public final class ReaderPageInfo {
	private String title;
	private String url;
	private String label;
	private int position;
	private int length;
	
	public final String getTitle() {
		return title;
	}
	public final void setTitle(String title) {
		this.title = title;
	}	
	public final int getPosition() {
		return position;
	}
	public final void setPosition(int position) {
		this.position = position;
	}
	public final int getLength() {
		return length;
	}
	public final void setLength(int length) {
		this.length = length;
	}
	public final String getUrl() {
		return url;
	}
	public final void setUrl(String url) {
		this.url = url;
	}
	public final String getLabel() {
		return label;
	}
	public final void setLabel(String label) {
		this.label = label;
	}
	
	/**
	 * Only the three strings are reset. Position and length keep their last values, so a reused
	 * instance needs both set again before it is read.
	 */
	public final void clear() {
		title = null;
		url = null;
		label = null;
	}
}
