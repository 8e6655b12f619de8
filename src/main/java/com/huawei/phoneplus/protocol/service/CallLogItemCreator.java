/*
 * Rebuilds CallLogItem objects from a Parcel by calling its package-private Parcel constructor,
 * and allocates typed arrays of them.
 */
package com.huawei.phoneplus.protocol.service;

import android.os.Parcel;
import android.os.Parcelable;

final class CallLogItemCreator implements Parcelable.Creator {
	  public CallLogItem createFromParcel(Parcel parcel) {
	    return new CallLogItem(parcel);
	  }

	  public CallLogItem[] newArray(int size) {
	    return new CallLogItem[size];
	  }
	}
