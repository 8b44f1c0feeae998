/*
 * Receiving side of the IRemoteCallBack binder interface: asInterface turns a binder into a
 * callable object, and onTransact unpacks incoming calls into onBlockResult.
 */
package com.ralvalor.client.httpservice.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class IRemoteCallBackStub extends Binder implements IRemoteCallBack {
	public IRemoteCallBackStub() {
		attachInterface(this, "com.ralvalor.client.httpservice.aidl.IRemoteCallBack");
	}

	public static IRemoteCallBack asInterface(IBinder binder) {
		if (binder == null)
			return null;
		// A binder from the same process returns its own object, so the call needs no marshalling.
		IInterface iInterface = binder.queryLocalInterface("com.ralvalor.client.httpservice.aidl.IRemoteCallBack");
		if ((iInterface != null) && (iInterface instanceof IRemoteCallBack))
			return (IRemoteCallBack) iInterface;
		// Another process's binder has no local interface, so calls go through
		// RemoteCallBackProxy, which marshals them.
		return new RemoteCallBackProxy(binder);
	}

	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		switch (code) {
		default:
			return super.onTransact(code, data, reply, flags);
		case INTERFACE_TRANSACTION:
			reply.writeString("com.ralvalor.client.httpservice.aidl.IRemoteCallBack");
			return true;
		// Code 1 leaves the switch and reaches the unmarshalling below; the read order of presence
		// flag, optional parcel and then key mirrors RemoteCallBackProxy.
		case 1:
		}
		data.enforceInterface("com.ralvalor.client.httpservice.aidl.IRemoteCallBack");
		BlockParcel blockParcel = null;
		// A 0 flag means the sender passed null, so blockParcel stays null.
		if (data.readInt() != 0)
			blockParcel = (BlockParcel) BlockParcel.CREATOR.createFromParcel(data);
		String key = data.readString();
		onBlockResult(blockParcel, key);
		reply.writeNoException();
		return true;
	}
}
