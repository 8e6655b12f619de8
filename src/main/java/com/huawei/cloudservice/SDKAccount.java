/*
 * Holds an account's token, names, device data and site number, and converts it to a Map, a Bundle
 * or a Parcel. Every string field starts as an empty string and the setters refuse null. So the
 * getters return non-null strings as long as only the constructor and setters write the fields.
 * toMap and toBundle use the same six KEY_ constants, but the site number is a String in the map
 * and an int in the bundle.
 */
package com.huawei.cloudservice;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class SDKAccount implements Parcelable {
    public static final String KEY_ACCOUNT_NAME = "accountName";
    public static final String KEY_DEVICE_ID = "deviceId";
    public static final String KEY_DEVICE_TYPE = "deviceType";
    public static final String KEY_SERVICE_TOKEN = "serviceToken";
    public static final String KEY_SITE_ID = "siteId";
    public static final String KEY_USER_ID = "userId";
    public static final Creator CREATOR = new SDKAccountCreator();
    String accountName;
    String deviceId;
    String deviceType;
    String serviceToken;
    int siteId;
    String userId;

    public SDKAccount() {
        this.serviceToken = "";
        this.accountName = "";
        this.userId = "";
        this.siteId = 0;
        this.deviceId = "";
        this.deviceType = "";
    }

    public String getServiceToken() {
        return this.serviceToken;
    }

    public void setSiteId(int i) {
        this.siteId = i;
    }

    public void setServiceToken(String str) {
        // Null is ignored and the current value is kept; the other string setters follow the same
        // rule.
        if (str != null) {
            this.serviceToken = str;
        }
    }

    public String getAccountName() {
        return this.accountName;
    }

    public void setAccountName(String str) {
        if (str != null) {
            this.accountName = str;
        }
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String str) {
        if (str != null) {
            this.userId = str;
        }
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public void setDeviceId(String str) {
        if (str != null) {
            this.deviceId = str;
        }
    }

    public int describeContents() {
        return 0;
    }

    public String getDeviceType() {
        return this.deviceType;
    }

    public void setDeviceType(String str) {
        if (str != null) {
            this.deviceType = str;
        }
    }

    public int getSiteId() {
        return this.siteId;
    }

    public Map toMap() {
        Map hashMap = new HashMap();
        hashMap.put(KEY_SERVICE_TOKEN, this.serviceToken);
        hashMap.put(KEY_ACCOUNT_NAME, this.accountName);
        hashMap.put(KEY_DEVICE_TYPE, this.deviceType);
        hashMap.put(KEY_DEVICE_ID, this.deviceId);
        // Stored as text so the map holds only strings; a siteId of 0 becomes "0".
        hashMap.put(KEY_SITE_ID, String.valueOf(this.siteId));
        hashMap.put(KEY_USER_ID, this.userId);
        return hashMap;
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_SERVICE_TOKEN, this.serviceToken);
        bundle.putString(KEY_ACCOUNT_NAME, this.accountName);
        bundle.putString(KEY_DEVICE_TYPE, this.deviceType);
        bundle.putString(KEY_DEVICE_ID, this.deviceId);
        // Kept as an int here, so bundle readers must use getInt rather than getString for this
        // key.
        bundle.putInt(KEY_SITE_ID, this.siteId);
        bundle.putString(KEY_USER_ID, this.userId);
        return bundle;
    }

    /**
     * Builds a new HashMap on each call, so the key order in the text follows HashMap iteration,
     * not the put order.
     */
    public String toString() {
        return toMap().toString();
    }

    /**
     * Writes five strings and then the int in this fixed order, which differs from toMap's order;
     * any reader must consume them in exactly this sequence.
     */
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.accountName);
        parcel.writeString(this.deviceId);
        parcel.writeString(this.deviceType);
        parcel.writeString(this.serviceToken);
        parcel.writeString(this.userId);
        parcel.writeInt(this.siteId);
    }
}
