/*
 * Binder interface returning a BlockParcel together with the key it belongs to.
 */
package com.ralvalor.client.httpservice.aidl;

import android.os.IInterface;
import android.os.RemoteException;

public interface IRemoteCallBack extends IInterface {

	public void onBlockResult(BlockParcel blockParcel, String key) throws RemoteException;

}
