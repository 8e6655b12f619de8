/*
 * Carries a latitude and longitude pair across binder calls as a Parcelable.
 */
package com.huawei.phoneplus.protocol.service;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A location to poke another user with.
 */
public class GeoLocationRequest implements Parcelable {

    /**
     * Used to rebuild a request when it is read back from a Parcel.
     */
    public static final Parcelable.Creator<GeoLocationRequest> CREATOR = new Parcelable.Creator<GeoLocationRequest>() {
        public GeoLocationRequest createFromParcel(Parcel in) {
            return new GeoLocationRequest(in);
        }

        public GeoLocationRequest[] newArray(int size) {
            return new GeoLocationRequest[size];
        }
    };

    private double latitude;
    private double longitude;

    public GeoLocationRequest(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * Reads the fields in the order writeToParcel writes them; changing one order without the
     * other swaps latitude and longitude.
     */
    GeoLocationRequest(Parcel in) {
        latitude = in.readDouble();
        longitude = in.readDouble();
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int describeContents() {
        // Holds no file descriptors, so no content flags are set.
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
    }

    @Override
    public String toString() {
        return "[latitude:" + latitude + ", longitude:" + longitude + "]";
    }
}
