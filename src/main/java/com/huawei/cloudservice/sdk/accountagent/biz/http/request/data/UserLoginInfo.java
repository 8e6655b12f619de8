/*
 * Holds eight positional strings of a login record, filled by index through setValue and sent as a
 * Parcelable. UserLoginInfoParcelCreator must read them in the order writeToParcel writes them.
 */
package com.huawei.cloudservice.sdk.accountagent.biz.http.request.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Login record of the user (userLoginInfo in the account info reply): eight strings in the order
 * UserLoginInfoParcelCreator reads them, kept as they came.
 */
public class UserLoginInfo implements Parcelable {
    public static final Parcelable.Creator CREATOR = new UserLoginInfoParcelCreator();

    String firstParcelValue;
    String secondParcelValue;
    String thirdParcelValue;
    String fourthParcelValue;
    String fifthParcelValue;
    String sixthParcelValue;
    String seventhParcelValue;
    String eighthParcelValue;

    /**
     * Stores the value of the n-th field of the reply (0 based); extra fields are dropped.
     */
    public void setValue(int index, String value) {
        // Example: setValue(2, v) fills thirdParcelValue, while index -1 or 8 changes nothing; a
        // repeated index overwrites the earlier value.
        switch (index) {
            case 0: firstParcelValue = value; break;
            case 1: secondParcelValue = value; break;
            case 2: thirdParcelValue = value; break;
            case 3: fourthParcelValue = value; break;
            case 4: fifthParcelValue = value; break;
            case 5: sixthParcelValue = value; break;
            case 6: seventhParcelValue = value; break;
            case 7: eighthParcelValue = value; break;
            default: break;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The slot order is fixed; changing it here without the creator breaks reading.
        parcel.writeString(firstParcelValue);
        parcel.writeString(secondParcelValue);
        parcel.writeString(thirdParcelValue);
        parcel.writeString(fourthParcelValue);
        parcel.writeString(fifthParcelValue);
        parcel.writeString(sixthParcelValue);
        parcel.writeString(seventhParcelValue);
        parcel.writeString(eighthParcelValue);
    }
}
