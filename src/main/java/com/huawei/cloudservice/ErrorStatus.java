/*
 * Carries an integer code and a text reason across process boundaries as a Parcelable, next to a
 * table of named code constants with ERROR_ and STATUS_ prefixes. An instance starts empty or is
 * filled by the two-argument constructor. Either setErrStatus overload can overwrite it in place.
 * writeToParcel flattens it, and the CREATOR field is the matching Parcelable factory.
 */
package com.huawei.cloudservice;

import android.os.Parcel;
import android.os.Parcelable;

public class ErrorStatus implements Parcelable {
    public static final int ERROR_ACCOUNT_BUSY = 70001105;

    public static final int ERROR_ACCOUNT_EXISTS = 1006;

    public static final int ERROR_ACCOUNT_NOT_FOUND = 2001;

    public static final int ERROR_APP_UNREGISTERED = 3002;

    public static final int ERROR_BIND_FAILED = 2002;

    public static final int ERROR_CLIENT_VERSION = 3004;

    public static final Creator CREATOR = new ErrorStatusCreator();
    public static final int ERROR_INTERNAL = 3000;
    public static final int ERROR_INVALID_CREDENTIAL = 70002023;
    public static final int ERROR_LOGIN_REQUIRED = 70001101;
    public static final int ERROR_NETWORK_TIMEOUT = 70001303;
    public static final int ERROR_PACKAGE_INVALID = 3007;
    public static final int ERROR_PERMISSION_DENIED = 70001104;
    public static final int ERROR_REQUEST_PARAM = 1002;
    public static final int ERROR_SDK_VERSION = 3003;
    public static final int ERROR_SERVER_INTERNAL = 70001302;
    public static final int ERROR_SERVICE_UNAVAILABLE = 70001301;
    public static final int ERROR_SIGNATURE_INVALID = 70002013;
    public static final int ERROR_TOKEN_EXPIRED = 70001102;
    public static final int ERROR_UNKNOWN_ACTION = 1001;
    public static final int ERROR_UNSUPPORTED = 1003;
    public static final int STATUS_ACCOUNT_DISABLED = 12;
    public static final int STATUS_ACCOUNT_LOCKED = 11;
    public static final int STATUS_CANCELLED = 2;
    public static final int STATUS_CHECK_FAILED = 16;
    public static final int STATUS_DEVICE_LIMIT = 9;
    public static final int STATUS_INVALID_ARGUMENT = 6;
    public static final int STATUS_NOT_LOGGED_IN = 7;
    public static final int STATUS_PENDING = 3;
    public static final int STATUS_QUOTA_EXCEEDED = 8;
    public static final int STATUS_REFRESH_NEEDED = 15;
    public static final int STATUS_RETRY = 4;
    public static final int STATUS_SITE_MISMATCH = 10;
    public static final int STATUS_SUCCESS = 1;
    public static final int STATUS_UNKNOWN_USER = 5;
    /**
     * Left at 0 by the no-argument constructor, and none of the constants listed above equals 0.
     */
    int errorCode;
    /**
     * Null until set; writeToParcel passes it straight to Parcel.writeString, which accepts null.
     */
    String errorReason;

    public ErrorStatus() {
    }

    public ErrorStatus(int i, String str) {
        this.errorCode = i;
        this.errorReason = str;
    }

    public int describeContents() {
        return 0;
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    public String getErrorReason() {
        return this.errorReason;
    }

    public void setErrStatus(int i, String str) {
        this.errorCode = i;
        this.errorReason = str;
    }

    /**
     * Copies both fields from another instance instead of keeping a reference to it; a null
     * argument throws NullPointerException at the getter call.
     */
    public void setErrStatus(ErrorStatus errorStatus) {
        this.errorCode = errorStatus.getErrorCode();
        this.errorReason = errorStatus.getErrorReason();
    }

    /**
     * Writes the code before the reason, so anything reading this parcel must read an int and then
     * a string in that order; the flags argument is ignored.
     */
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.errorCode);
        parcel.writeString(this.errorReason);
    }
}
