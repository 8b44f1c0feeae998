/*
 * Static holder for the application context, set by CMApplication and read by the network and
 * download code.
 */
package com.obletec.bplusc.httpservice.common;

import android.content.Context;

/**
 * 应用上下文，由CMApplication启动时设置
 */
public final class HttpServiceContext {

	private static Context context = null;

	public static void setContext(Context appContext) {
		context = appContext.getApplicationContext();
	}

	public static Context getContext() {
		return context;
	}
}
