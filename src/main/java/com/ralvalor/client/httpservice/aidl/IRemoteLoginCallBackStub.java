/*
 * Receiving side of IRemoteLoginCallBack: code 1 delivers onLoginStatus and code 2 delivers
 * onLoginResult, each read from the parcel in the exact order the sender wrote it.
 */
package com.ralvalor.client.httpservice.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class IRemoteLoginCallBackStub extends Binder implements IRemoteLoginCallBack {
	public IRemoteLoginCallBackStub() {
		attachInterface(this, "com.ralvalor.client.httpservice.aidl.IRemoteLoginCallBack");
	}

	public static IRemoteLoginCallBack asInterface(IBinder binder) {
		if (binder == null)
			return null;
		IInterface iInterface = binder.queryLocalInterface("com.ralvalor.client.httpservice.aidl.IRemoteLoginCallBack");
		if ((iInterface != null) && (iInterface instanceof IRemoteLoginCallBack))
			return (IRemoteLoginCallBack) iInterface;
		return new RemoteLoginCallBackProxy(binder);
	}

	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		// Starts true so handled codes, including the interface query, report success; only the
		// default branch takes the base class's result.
		boolean isSuccess = true;
		switch (code) {
		default:
			isSuccess = super.onTransact(code, data, reply, flags);
			break;
		case 1:
			data.enforceInterface("com.ralvalor.client.httpservice.aidl.IRemoteLoginCallBack");
			
			boolean isLogined = false;
			// Booleans travel as ints, and any nonzero value means true.
			if (data.readInt() != 0) {
				isLogined = true;
			}
			int listnerId = data.readInt();
			onLoginStatus(isLogined, listnerId);
			reply.writeNoException();
			break;
		case 2:
			data.enforceInterface("com.ralvalor.client.httpservice.aidl.IRemoteLoginCallBack");
			
			// The order of flag, message, status and client id matches RemoteHttpService's
			// onLoginResult arguments: code, message, success and account.
			String flag = data.readString();
			String msg = data.readString();
			boolean status = false;
			if (data.readInt() != 0) {
				status = true;
			}
			String ofsClientId = data.readString();
			onLoginResult(flag, msg, status, ofsClientId);
			reply.writeNoException();
			break;
			
		case INTERFACE_TRANSACTION:
			reply.writeString("com.ralvalor.client.httpservice.aidl.IRemoteLoginCallBack");
		}
		return isSuccess;
	}
}
