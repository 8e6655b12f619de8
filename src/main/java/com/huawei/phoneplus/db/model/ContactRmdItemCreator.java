/*
 * Untyped Parcelable.Creator for ContactRmdItem. createFromParcel and newArray hand off to typed
 * helpers, which call the Parcel constructor or allocate an array of the requested size.
 */
package com.huawei.phoneplus.db.model;

import android.os.Parcel;
import android.os.Parcelable;

class ContactRmdItemCreator implements Parcelable.Creator {
	
	public Object createFromParcel(Parcel source) {
		return readFromParcel(source);
	}

	public Object[] newArray(int size) {
		return newItemArray(size);
	}

	public ContactRmdItem readFromParcel(Parcel source) {
		return new ContactRmdItem(source);
	}

	public ContactRmdItem[] newItemArray(int size) {
		return new ContactRmdItem[size];
	}

}
