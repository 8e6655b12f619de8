/*
 * Parcelable.Creator for PushInfo. Its untyped overrides delegate to typed helpers that either
 * build a PushInfo from the Parcel or allocate a PushInfo array of the given size.
 */
package com.huawei.phoneplus.logic.beans;

import android.os.Parcel;
import android.os.Parcelable;

class PushInfoCreator implements Parcelable.Creator{

	@Override
	public Object createFromParcel(Parcel source) {
		return createPushInfo(source);
	}

	@Override
	public Object[] newArray(int size) {
		return createPushInfoArray(size);
	}

	public PushInfo createPushInfo(Parcel source) {
		return new PushInfo(source);
	}
	
	public PushInfo[] createPushInfoArray(int size) {
		return new PushInfo[size];
	}
}
