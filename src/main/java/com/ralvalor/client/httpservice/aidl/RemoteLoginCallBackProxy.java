/*
 * Client-side binder proxy for login callbacks: each method writes the interface token and its
 * arguments into a pooled Parcel, transacts with code 1 or 2, and rethrows any exception the
 * remote side wrote into the reply.
 */
package com.ralvalor.client.httpservice.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class RemoteLoginCallBackProxy implements IRemoteLoginCallBack {

	private IBinder remote;

	RemoteLoginCallBackProxy(IBinder iBinder) {
		this.remote = iBinder;
	}

	public final IBinder asBinder() {
		return this.remote;
	}

	public final void onLoginStatus(boolean isLogined, int listnerId) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.ralvalor.client.httpservice.aidl.IRemoteLoginCallBack");
			
			// Booleans travel as ints, 1 for true and 0 for false, so the receiver must read an
			// int here.
			data.writeInt(isLogined ? 1 : 0);
			data.writeInt(listnerId);
			
			// Flag 0 makes the call synchronous, so reply holds the outcome and readException
			// throws whatever the remote side reported.
			this.remote.transact(1, data, reply, 0);
			reply.readException();
		} finally {
			// Both parcels are recycled in finally, so they return to the pool even when transact
			// or readException throws.
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public final void onLoginResult(String flag, String msg, boolean status,
			String ofsClientId) throws RemoteException {

		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.ralvalor.client.httpservice.aidl.IRemoteLoginCallBack");
			
			data.writeString(flag);
			data.writeString(msg);
			
			data.writeInt(status ? 1 : 0);
			data.writeString(ofsClientId);
			
			this.remote.transact(2, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

}
