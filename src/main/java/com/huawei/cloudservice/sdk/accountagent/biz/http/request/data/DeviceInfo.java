/*
 * Carries one device's id, type, terminal type and alias between components as a Parcelable, and
 * compares two devices field by field. writeToParcel and CREATOR must handle the four strings in
 * the same order, or values arrive in the wrong fields on the other side.
 */
package com.huawei.cloudservice.sdk.accountagent.biz.http.request.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * One device of an account (deviceInfo in requests and replies).
 */
public class DeviceInfo implements Parcelable {
    /**
     * Reads deviceId, deviceType, terminalType and deviceAliasName in exactly the order
     * writeToParcel writes them.
     */
    public static final Parcelable.Creator<DeviceInfo> CREATOR = new Parcelable.Creator<DeviceInfo>() {
        public DeviceInfo createFromParcel(Parcel parcel) {
            DeviceInfo info = new DeviceInfo();
            info.deviceId = parcel.readString();
            info.deviceType = parcel.readString();
            info.terminalType = parcel.readString();
            info.deviceAliasName = parcel.readString();
            return info;
        }

        public DeviceInfo[] newArray(int size) {
            return new DeviceInfo[size];
        }
    };

    private String deviceId;
    private String deviceType;
    private String terminalType;
    private String deviceAliasName;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getTerminalType() {
        return terminalType;
    }

    public void setTerminalType(String terminalType) {
        this.terminalType = terminalType;
    }

    public String getDeviceAliasName() {
        return deviceAliasName;
    }

    public void setDeviceAliasName(String deviceAliasName) {
        this.deviceAliasName = deviceAliasName;
    }

    /**
     * Same device with the same alias and terminal type (empty and null count as equal).
     */
    public boolean isObjectEquals(DeviceInfo other) {
        // A null other gives false rather than an exception, and all four fields must match.
        return other != null && same(deviceId, other.deviceId) && same(deviceType, other.deviceType)
                && same(terminalType, other.terminalType) && same(deviceAliasName, other.deviceAliasName);
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so same(null, "") is true, same("a", null) is
     * false, and same("a", "a") falls through to String.equals.
     */
    private static boolean same(String a, String b) {
        return TextUtils.isEmpty(a) ? TextUtils.isEmpty(b) : a.equals(b);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the mask is 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(deviceId);
        parcel.writeString(deviceType);
        parcel.writeString(terminalType);
        parcel.writeString(deviceAliasName);
    }
}
