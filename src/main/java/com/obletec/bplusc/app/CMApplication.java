package com.obletec.bplusc.app;

import android.app.Application;

import com.obletec.bplusc.httpservice.common.HttpServiceContext;

/**
 * 程序入口：保存应用上下文
 */
public class CMApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		HttpServiceContext.setContext(this);
	}
}
