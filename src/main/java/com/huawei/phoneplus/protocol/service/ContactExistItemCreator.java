/*
 * Rebuilds ContactExistItem objects from a Parcel through its package-private constructor, and
 * allocates typed arrays of them for unparcelling.
 */
package com.huawei.phoneplus.protocol.service;

import android.os.Parcel;
import android.os.Parcelable;

final class ContactExistItemCreator implements Parcelable.Creator {
	  public ContactExistItem createFromParcel(Parcel parcel) {
	    return new ContactExistItem(parcel);
	  }

	  public ContactExistItem[] newArray(int size) {
	    return new ContactExistItem[size];
	  }
	}
