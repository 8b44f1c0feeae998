/*
 * Carries a request key and its reply Bundle across processes; writeToParcel writes the key and
 * then the bundle, so the creator must read them in that order.
 */
package com.ralvalor.client.httpservice.aidl;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 远程请求的回复：请求的key和回复内容
 */
public class BlockParcel implements Parcelable {

	public static final Parcelable.Creator CREATOR = new BlockParcelCreator();

	public final String key;

	public Bundle extras = null;

	public BlockParcel(String key) {
		this.key = key;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeString(key);
		parcel.writeBundle(extras);
	}
}
