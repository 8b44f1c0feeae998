/*
 * Lazily created singleton that reports connectivity through the system ConnectivityManager, using
 * the context kept in HttpServiceContext.
 */
package com.obletec.bplusc.httpservice.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.obletec.bplusc.httpservice.common.HttpServiceContext;

/**
 * 网络状态
 */
public final class NetworkManager {

	private static NetworkManager instance = null;

	public static synchronized NetworkManager getInstance() {
		if (instance == null) {
			instance = new NetworkManager();
		}
		return instance;
	}

	/** @return 当前是否有可用的网络连接 */
	public boolean isNetworkAvailable() {
		// Needs HttpServiceContext set first, which CMApplication.onCreate does before any
		// activity runs.
		ConnectivityManager manager = (ConnectivityManager) HttpServiceContext.getContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// No active network gives null, which counts as unavailable.
		return info != null && info.isConnected();
	}
}
