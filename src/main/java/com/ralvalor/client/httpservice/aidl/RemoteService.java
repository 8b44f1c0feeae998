/*
 * Binder interface for registering a login callback, executing a RemoteRequest with a result
 * callback, and reporting readiness.
 */
package com.ralvalor.client.httpservice.aidl;

import android.os.IInterface;

public interface RemoteService extends IInterface {

	public boolean registerLoginCallBack(IRemoteLoginCallBack loginCallBack);

	public void execute(RemoteRequest montageRemoteHttpRequest, IRemoteCallBack callBack);

	public boolean isReady();

}
