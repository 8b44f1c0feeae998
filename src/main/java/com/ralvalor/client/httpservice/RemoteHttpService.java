/*
 * Exposes a binder that lets other processes run requests through NativeHttpService. execute wraps
 * the caller's RemoteRequest in a NativeRequest and, when the asynchronous reply arrives, returns
 * the key and reply Bundle as a BlockParcel. A reply whose key is the LOGIN request name is also
 * broadcast to every registered login callback. isReady reports the native connection, and
 * onDestroy disconnects it.
 */
package com.ralvalor.client.httpservice;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.obletec.bplusc.httpservice.service.NativeHttpService;
import com.obletec.bplusc.httpservice.types.RequestType;
import com.obletec.bplusc.presenter.nativerequest.NativeRequest;
import com.ralvalor.client.httpservice.aidl.BlockParcel;
import com.ralvalor.client.httpservice.aidl.ICallBack;
import com.ralvalor.client.httpservice.aidl.IRemoteCallBack;
import com.ralvalor.client.httpservice.aidl.IRemoteLoginCallBack;
import com.ralvalor.client.httpservice.aidl.NativeService;
import com.ralvalor.client.httpservice.aidl.RemoteRequest;
import com.ralvalor.client.httpservice.aidl.RemoteServiceStub;

/**
 * 远程HTTP服务：其他进程绑定后，请求经NativeHttpService发往平台，回复以BlockParcel交给调用者的回调；
 * 登录的结果另外通知注册的登录回调。
 */
public class RemoteHttpService extends Service {

	private final NativeService service = new NativeHttpService();

	/**
	 * RemoteCallbackList tracks remote binders and drops a callback once its process dies.
	 */
	private final RemoteCallbackList<IRemoteLoginCallBack> loginCallBacks = new RemoteCallbackList<IRemoteLoginCallBack>();

	private final RemoteServiceStub binder = new RemoteServiceStub() {

		@Override
		public boolean registerLoginCallBack(IRemoteLoginCallBack loginCallBack) {
			return loginCallBacks.register(loginCallBack);
		}

		@Override
		public void execute(RemoteRequest request, final IRemoteCallBack callBack) {
			service.submitRequestAsync(new NativeRequest(request.getRequestKey(), request.getRequestExtras()),
					new ICallBack() {
						@Override
						public void onCallback(String key, Bundle reply) {
							BlockParcel blockParcel = new BlockParcel(key);
							blockParcel.extras = reply;
							try {
								// Callers may pass no callback; the login broadcast below still
								// happens for their request.
								if (callBack != null) {
									callBack.onBlockResult(blockParcel, key);
								}
							} catch (RemoteException e) {
								// 调用者已不在
							}
							// Runs even when delivery to the caller failed, so login listeners
							// hear every login reply.
							if (RequestType.LOGIN.name().equals(key)) {
								notifyLoginResult(reply);
							}
						}
					});
		}

		@Override
		public boolean isReady() {
			return service.isConnected();
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onDestroy() {
		// Disconnects the native connection before the base class finishes teardown.
		service.disconnect();
		super.onDestroy();
	}

	/**
	 * 通知每个登录回调：flag为回复的code，status为是否登录成功，clientId为登录的帐号
	 */
	private void notifyLoginResult(Bundle reply) {
		String code = reply.getString("code");
		// beginBroadcast returns the count and fixes the list being iterated; finishBroadcast must
		// follow every begin, so it sits after the loop and each failure is caught per item.
		for (int i = loginCallBacks.beginBroadcast() - 1; i >= 0; i--) {
			try {
				// Success means exactly code "0": a code of "0" gives true, and any other code or
				// a missing one gives false.
				loginCallBacks.getBroadcastItem(i).onLoginResult(code, reply.getString("message"), "0".equals(code),
						reply.getString("account"));
			} catch (RemoteException e) {
				// 已断开的回调由RemoteCallbackList移除
			}
		}
		loginCallBacks.finishBroadcast();
	}
}
