/*
 * Rebuilds a UserLoginInfo from a Parcel by reading eight strings in a fixed order into its eight
 * fields. The untyped Parcelable.Creator methods delegate to the typed ones.
 */
package com.huawei.cloudservice.sdk.accountagent.biz.http.request.data;

import android.os.Parcel;
import android.os.Parcelable;

class UserLoginInfoParcelCreator implements Parcelable.Creator {

    public UserLoginInfo createUserLoginInfo(Parcel parcel) {
        UserLoginInfo userlogininfo = new UserLoginInfo();
        // Values come back by position, so this read order has to match the write order; swapping
        // two lines swaps their values.
        userlogininfo.firstParcelValue = parcel.readString();
        userlogininfo.secondParcelValue = parcel.readString();
        userlogininfo.thirdParcelValue = parcel.readString();
        userlogininfo.fourthParcelValue = parcel.readString();
        userlogininfo.fifthParcelValue = parcel.readString();
        userlogininfo.sixthParcelValue = parcel.readString();
        userlogininfo.seventhParcelValue = parcel.readString();
        userlogininfo.eighthParcelValue = parcel.readString();
        return userlogininfo;
    }

    public UserLoginInfo[] newUserLoginInfoArray(int size) {
        return new UserLoginInfo[size];
    }

    public Object createFromParcel(Parcel parcel) {
        return createUserLoginInfo(parcel);
    }

    public Object[] newArray(int size) {
        return newUserLoginInfoArray(size);
    }
}
