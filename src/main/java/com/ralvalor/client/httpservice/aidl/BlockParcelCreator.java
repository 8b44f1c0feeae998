/*
 * Rebuilds a BlockParcel from a parcel: a string for the constructor, then a bundle stored in
 * extras.
 */
package com.ralvalor.client.httpservice.aidl;

import android.os.Parcel;
import android.os.Parcelable;

final class BlockParcelCreator implements Parcelable.Creator {
	public final Object createFromParcel(Parcel parcel) {
		// String then bundle must match the order the BlockParcel was written.
		BlockParcel blockParcel = new BlockParcel(parcel.readString());
		blockParcel.extras = parcel.readBundle();
		return blockParcel;
	}

	public final Object[] newArray(int i) {
		return new BlockParcel[i];
	}
}
