/*
 * Binder interface reporting login state with a listener id, and a login result with flag,
 * message, status and client id.
 */
package com.ralvalor.client.httpservice.aidl;

import android.os.IInterface;
import android.os.RemoteException;

public interface IRemoteLoginCallBack extends IInterface {
	public void onLoginStatus(boolean isLogined, int listnerId) throws RemoteException;
	
	public void onLoginResult(String flag , String msg , boolean status, String ofsClientId) throws RemoteException;
}
