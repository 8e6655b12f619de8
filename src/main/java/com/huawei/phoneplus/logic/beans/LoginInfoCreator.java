/*
 * Parcelable.Creator for LoginInfo. Its untyped overrides delegate to typed helpers that either
 * call LoginInfo's Parcel constructor or allocate a LoginInfo array of the requested size.
 */
package com.huawei.phoneplus.logic.beans;

import android.os.Parcel;
import android.os.Parcelable;

class LoginInfoCreator implements Parcelable.Creator{
	
	@Override
	public Object createFromParcel(Parcel source) {
		return createLoginInfo(source);
	}

	@Override
	public Object[] newArray(int size) {
		return createLoginInfoArray(size);
	}

	public LoginInfo[] createLoginInfoArray(int size) {
		return new LoginInfo[size];
	}

	public LoginInfo createLoginInfo(Parcel source) {
		return new LoginInfo(source);
	}

}
