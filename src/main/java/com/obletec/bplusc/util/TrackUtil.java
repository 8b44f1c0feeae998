/*
 * Forwards each event id and label straight to EventAgent.onEvent, using the caller's context.
 */
package com.obletec.bplusc.util;

import android.content.Context;

import analytics.EventAgent;

/**
 * 统计：把事件交给统计 SDK
 */
public final class TrackUtil {

	/** 是否统计 */
	public static boolean enabled = true;

	/**
	 * 记录一个事件，label 为事件的附加值
	 */
	public static void onEvent(Context context, String eventId, String label) {
		EventAgent.onEvent(context, eventId, label);
	}
}
