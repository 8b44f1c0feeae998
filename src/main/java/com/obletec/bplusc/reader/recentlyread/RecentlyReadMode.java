/*
 * Mode passed to RecentlyReadManager; it has a single value.
 */
package com.obletec.bplusc.reader.recentlyread;

/**
 * 最近阅读的模式
 */
public enum RecentlyReadMode {
	NORMAL
}
