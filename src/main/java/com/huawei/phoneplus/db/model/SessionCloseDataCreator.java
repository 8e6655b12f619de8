/*
 * Untyped Parcelable.Creator for SessionCloseData. Both interface methods hand off to typed
 * helpers, which build from the Parcel or allocate an array of the requested size.
 */
package com.huawei.phoneplus.db.model;

import android.os.Parcel;
import android.os.Parcelable;

class SessionCloseDataCreator implements Parcelable.Creator {
	
	public Object createFromParcel(Parcel source) {
		return readFromParcel(source);
	}

	public Object[] newArray(int size) {
		return newItemArray(size);
	}

	public SessionCloseData readFromParcel(Parcel source) {
		return new SessionCloseData(source);
	}

	public SessionCloseData[] newItemArray(int size) {
		return new SessionCloseData[size];
	}

}
