/*
 * Rebuilds VideoEncoderQParams from a Parcel through its package-private constructor and allocates
 * typed arrays of it for Android unmarshalling.
 */
package com.huawei.phoneplus.xmpp.call.video;

import android.os.Parcel;
import android.os.Parcelable;

final class VideoEncoderQParamsCreator implements Parcelable.Creator {
    public VideoEncoderQParams createFromParcel(Parcel in) {
        return new VideoEncoderQParams(in);
    }
    
    public VideoEncoderQParams[] newArray(int size) {
        return new VideoEncoderQParams[size];
    }
}
