/*
 * Stores a download state per content ID in the recently_read preferences.
 */
package com.obletec.bplusc.reader.recentlyread;

import android.content.Context;

import com.obletec.bplusc.database.form.DownloadContentInfo;

/**
 * 最近阅读：按内容ID保存下载状态（SharedPreferences "recently_read"）
 */
public final class RecentlyReadManager {

	public static void updateDownloadState(Context context, DownloadContentInfo info, int state,
			RecentlyReadMode mode) {
		// A later call for the same content ID overwrites the stored state; mode does not affect
		// the write.
		context.getSharedPreferences("recently_read", Context.MODE_PRIVATE).edit()
				.putInt(info.contentId, state).commit();
	}
}
