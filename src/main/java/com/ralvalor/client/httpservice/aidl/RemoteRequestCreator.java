/*
 * Rebuilds a RemoteRequest by reading the key and then the extras bundle, matching writeToParcel,
 * and sizes typed arrays.
 */
package com.ralvalor.client.httpservice.aidl;

import android.os.Parcel;
import android.os.Parcelable;

final class RemoteRequestCreator implements Parcelable.Creator {
	
	public final Object createFromParcel(Parcel parcel) {
		RemoteRequest request = new RemoteRequest();
		request.requestKey = parcel.readString();
		request.requestExtras = parcel.readBundle();
		return request;
	}

	public final Object[] newArray(int i) {
		return new RemoteRequest[i];
	}

}
