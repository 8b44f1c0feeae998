/*
 * Base request that submits its type name and body asynchronously through one shared
 * NativeHttpService and turns the reply into a message for its handler.
 */
package com.obletec.bplusc.presenter;

import android.os.Bundle;
import android.os.Handler;

import com.obletec.bplusc.httpservice.service.NativeHttpService;
import com.obletec.bplusc.httpservice.types.RequestType;
import com.obletec.bplusc.presenter.nativerequest.NativeRequest;
import com.ralvalor.client.httpservice.aidl.ICallBack;
import com.ralvalor.client.httpservice.aidl.NativeService;

/**
 * 请求的基类：通过NativeService发送请求，把平台的回复交给Handler。
 * 回复消息的what为请求类型的序号，arg1为回复的code（0表示成功），obj为回复内容。
 */
public class BasePresenter implements ICallBack {

	/**
	 * Static, so every presenter shares one executor and requests run one after another.
	 */
	static final NativeService service = new NativeHttpService();

	private final Handler handler;

	final RequestType requestType;

	public BasePresenter(Handler handler, RequestType requestType) {
		this.handler = handler;
		this.requestType = requestType;
	}

	public void sendRequest(Bundle body) {
		service.submitRequestAsync(new NativeRequest(requestType.name(), body), this);
	}

	@Override
	public void onCallback(String key, Bundle reply) {
		if (handler != null) {
			// A reply without code becomes -1; code must be an integer string, or parseInt throws
			// on the service thread.
			handler.sendMessage(handler.obtainMessage(requestType.ordinal(),
					Integer.parseInt(reply.getString("code", "-1")), 0, reply));
		}
	}
}
