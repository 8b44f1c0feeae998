/*
 * Request value passed to NativeService; its constructor sets the inherited key and extras fields.
 */
package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

import com.ralvalor.client.httpservice.aidl.RemoteRequest;

/**
 * 交给NativeService的请求：请求类型和请求参数
 */
public final class NativeRequest extends RemoteRequest {

	public NativeRequest(String key, Bundle extras) {
		requestKey = key;
		requestExtras = extras;
	}
}
