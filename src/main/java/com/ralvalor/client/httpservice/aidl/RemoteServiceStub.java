/*
 * Server side of RemoteService: onTransact maps transaction codes to execute, isReady and
 * registerLoginCallBack, reading arguments and writing replies in the order the client side
 * expects.
 */
package com.ralvalor.client.httpservice.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class RemoteServiceStub extends Binder implements RemoteService {

	public RemoteServiceStub() {
		attachInterface(this, "com.ralvalor.client.httpservice.aidl.RemoteService");
	}

	public IBinder asBinder() {
		return this;
	}

	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		switch (code) {
		default:
			return super.onTransact(code, data, reply, flags);
		case INTERFACE_TRANSACTION:
			reply.writeString("com.ralvalor.client.httpservice.aidl.RemoteService");
			return true;
		case 1:
			data.enforceInterface("com.ralvalor.client.httpservice.aidl.RemoteService");
			RemoteRequest request;
			// A 0 flag means the client sent no request, and execute then receives null.
			if (data.readInt() != 0)
				request = (RemoteRequest) RemoteRequest.CREATOR.createFromParcel(data);
			else
				request = null;
			// asInterface returns null for a null binder, so a client that sent no callback
			// reaches execute with a null callBack.
			execute(request, IRemoteCallBackStub.asInterface(data.readStrongBinder()));
			reply.writeNoException();
			return true;
		case 2:
			data.enforceInterface("com.ralvalor.client.httpservice.aidl.RemoteService");
			boolean ready = isReady();
			// The exception header is written before the result, so clients must read it first.
			reply.writeNoException();
			reply.writeInt(ready ? 1 : 0);
			return true;
		case 3:
			data.enforceInterface("com.ralvalor.client.httpservice.aidl.RemoteService");
		
			data.readString();
			data.readString();
			
			reply.writeNoException();
			reply.writeString(null);
			return true;
		case 4:
			data.enforceInterface("com.ralvalor.client.httpservice.aidl.RemoteService");
			// The registration outcome goes back as 1 or 0.
			boolean registered = this.registerLoginCallBack(IRemoteLoginCallBackStub.asInterface(data.readStrongBinder()));
			reply.writeNoException();
			reply.writeInt(registered ? 1 : 0);
			return true;
		}
	}

}
