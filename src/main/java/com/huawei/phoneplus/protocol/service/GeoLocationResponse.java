/*
 * Holds a received poke's position, location type and timestamp as boxed values so that each one
 * can be absent. It moves them through a Parcel with tagged values.
 */
package com.huawei.phoneplus.protocol.service;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A location another user poked this one with. Absent values stay null.
 */
public class GeoLocationResponse implements Parcelable {

    public static final Parcelable.Creator<GeoLocationResponse> CREATOR = new Parcelable.Creator<GeoLocationResponse>() {
        public GeoLocationResponse createFromParcel(Parcel in) {
            return new GeoLocationResponse(in);
        }

        public GeoLocationResponse[] newArray(int size) {
            return new GeoLocationResponse[size];
        }
    };

    private Double latitude;

    private Double longitude;

    private Integer locType;

    private Long timestamp;

    /**
     * Every field stays null until its setter is called.
     */
    public GeoLocationResponse() {
    }

    GeoLocationResponse(Parcel in) {
        // readValue reads the type tag that writeValue stored, so a null written on the other side
        // comes back as null; the order must match writeToParcel.
        latitude = (Double) in.readValue(null);
        longitude = (Double) in.readValue(null);
        locType = (Integer) in.readValue(null);
        timestamp = (Long) in.readValue(null);
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setLocType(Integer locType) {
        this.locType = locType;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each value with its type, and that tag is what lets the nullable fields
        // survive the round trip.
        dest.writeValue(latitude);
        dest.writeValue(longitude);
        dest.writeValue(locType);
        dest.writeValue(timestamp);
    }

    @Override
    public String toString() {
        return "[latitude:" + latitude + ", longitude:" + longitude + ", loctype:" + locType
                + ", timestamp:" + timestamp + "]";
    }
}
