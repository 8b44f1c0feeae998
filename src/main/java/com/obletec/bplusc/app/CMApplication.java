/*
 * On process start, stores the application context for network code, loads the saved storage
 * setting and registers the storage media receiver.
 */
package com.obletec.bplusc.app;

import android.app.Application;

import com.obletec.bplusc.httpservice.common.HttpServiceContext;
import com.obletec.bplusc.preference.StorageSettings;
import com.obletec.bplusc.util.StorageUtil;

/**
 * 程序入口：保存应用上下文
 */
public class CMApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		HttpServiceContext.setContext(this);
		StorageSettings.init(this);
		StorageUtil.registerMediaReceiver(this);
	}

	@Override
	public void onTerminate() {
		// The receiver is unregistered before super, the reverse of the order in onCreate.
		StorageUtil.unregisterMediaReceiver(this);
		super.onTerminate();
	}
}
