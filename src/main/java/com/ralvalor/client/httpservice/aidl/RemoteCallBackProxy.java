/*
 * Sends onBlockResult calls to a binder in another process by writing them into a Parcel in the
 * layout IRemoteCallBackStub reads.
 */
package com.ralvalor.client.httpservice.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class RemoteCallBackProxy implements IRemoteCallBack {

	private IBinder remote;

	RemoteCallBackProxy(IBinder iBinder) {
		this.remote = iBinder;
	}

	public final IBinder asBinder() {
		return this.remote;
	}

	@Override
	public final void onBlockResult(BlockParcel blockParcel, String key) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.ralvalor.client.httpservice.aidl.IRemoteCallBack");
			if (blockParcel != null) {
				// The presence flag comes before the parcel so the receiver can rebuild a null
				// BlockParcel.
				data.writeInt(1);
				blockParcel.writeToParcel(data, 0);
			} else {
				data.writeInt(0);
			}
			data.writeString(key);

			// Flags 0 make this a blocking two-way call; readException rethrows any exception the
			// receiver wrote.
			this.remote.transact(1, data, reply, 0);
			reply.readException();
		} finally {
			// Parcels come from a pool and are returned even when transact throws.
			reply.recycle();
			data.recycle();
		}
	}
}
