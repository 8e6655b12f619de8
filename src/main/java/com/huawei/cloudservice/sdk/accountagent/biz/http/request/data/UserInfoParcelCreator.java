/*
 * Rebuilds a UserInfo from a Parcel. createUserInfo reads twenty strings one after another into
 * the object's twenty fields. The untyped createFromParcel and newArray that Parcelable.Creator
 * requires only delegate to the typed methods, so both paths give the same result.
 */
package com.huawei.cloudservice.sdk.accountagent.biz.http.request.data;

import android.os.Parcel;
import android.os.Parcelable;

class UserInfoParcelCreator implements Parcelable.Creator {

    public UserInfo createUserInfo(Parcel parcel) {
        UserInfo userinfo = new UserInfo();
        // Parcel values are read by position, so this order must match the order the strings were
        // written; moving one line shifts every later field onto the wrong value.
        userinfo.firstParcelValue = parcel.readString();
        userinfo.secondParcelValue = parcel.readString();
        userinfo.thirdParcelValue = parcel.readString();
        userinfo.fourthParcelValue = parcel.readString();
        userinfo.fifthParcelValue = parcel.readString();
        userinfo.sixthParcelValue = parcel.readString();
        userinfo.seventhParcelValue = parcel.readString();
        userinfo.eighthParcelValue = parcel.readString();
        userinfo.ninthParcelValue = parcel.readString();
        userinfo.tenthParcelValue = parcel.readString();
        userinfo.eleventhParcelValue = parcel.readString();
        userinfo.twelfthParcelValue = parcel.readString();
        userinfo.thirteenthParcelValue = parcel.readString();
        userinfo.fourteenthParcelValue = parcel.readString();
        userinfo.fifteenthParcelValue = parcel.readString();
        userinfo.sixteenthParcelValue = parcel.readString();
        userinfo.seventeenthParcelValue = parcel.readString();
        userinfo.eighteenthParcelValue = parcel.readString();
        userinfo.nineteenthParcelValue = parcel.readString();
        userinfo.twentiethParcelValue = parcel.readString();
        return userinfo;
    }

    /**
     * Returns an array of nulls of the requested size, typed as UserInfo[].
     */
    public UserInfo[] newUserInfoArray(int size) {
        return new UserInfo[size];
    }

    /**
     * Parcelable.Creator's untyped entry point; the parcel is read exactly as createUserInfo reads
     * it.
     */
    public Object createFromParcel(Parcel parcel) {
        return createUserInfo(parcel);
    }

    public Object[] newArray(int size) {
        return newUserInfoArray(size);
    }
}
