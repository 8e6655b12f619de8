/*
 * Rebuilds ErrorStatus objects from a Parcel for Android's Parcelable machinery; createFromParcel
 * and newArray forward to the typed methods below.
 */
package com.huawei.cloudservice;

import android.os.Parcel;
import android.os.Parcelable;

class ErrorStatusCreator implements Parcelable.Creator {
    ErrorStatusCreator() {
    }

    public ErrorStatus readStatus(Parcel parcel) {
        ErrorStatus errorStatus = new ErrorStatus();
        // A Parcel is read by position, so the int code must come before the reason string,
        // matching the order in which it was written.
        errorStatus.errorCode = parcel.readInt();
        errorStatus.errorReason = parcel.readString();
        return errorStatus;
    }

    public ErrorStatus[] createStatusArray(int size) {
        return new ErrorStatus[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return readStatus(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return createStatusArray(size);
    }
}
