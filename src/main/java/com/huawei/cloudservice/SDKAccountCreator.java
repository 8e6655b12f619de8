/*
 * Rebuilds SDKAccount objects from a Parcel; createFromParcel and newArray forward to readAccount
 * and createAccountArray.
 */
package com.huawei.cloudservice;

import android.os.Parcel;
import android.os.Parcelable;

class SDKAccountCreator implements Parcelable.Creator {
    SDKAccountCreator() {
    }

    public SDKAccount readAccount(Parcel parcel) {
        SDKAccount account = new SDKAccount();
        // Fields are read by position: five strings (accountName, deviceId, deviceType,
        // serviceToken, userId) and then the int siteId, so the writer must use this exact order.
        account.accountName = parcel.readString();
        account.deviceId = parcel.readString();
        account.deviceType = parcel.readString();
        account.serviceToken = parcel.readString();
        account.userId = parcel.readString();
        account.siteId = parcel.readInt();
        return account;
    }

    public SDKAccount[] createAccountArray(int size) {
        return new SDKAccount[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return readAccount(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return createAccountArray(size);
    }
}
