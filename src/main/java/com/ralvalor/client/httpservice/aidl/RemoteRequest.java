/*
 * Parcelable request holding a key and a bundle of extras; writeToParcel writes the key first,
 * then the bundle, and RemoteRequestCreator reads them back in that order, so both must change
 * together.
 */
package com.ralvalor.client.httpservice.aidl;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class RemoteRequest implements Parcelable {

    public static final Parcelable.Creator CREATOR = new RemoteRequestCreator();

    protected String requestKey = null;

    protected Bundle requestExtras = null;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(requestKey);
        parcel.writeBundle(requestExtras);
    }

    public final String getRequestKey() {
        return requestKey;
    }

    public final Bundle getRequestExtras() {
        return requestExtras;
    }

}
