/*
 * Rebuilds VideoDecoderQParams from a Parcel through its package-private constructor and allocates
 * typed arrays of it for Android unmarshalling.
 */
package com.huawei.phoneplus.xmpp.call.video;

import android.os.Parcel;
import android.os.Parcelable;

final class VideoDecoderQParamsCreator implements Parcelable.Creator {
    public VideoDecoderQParams createFromParcel(Parcel in) {
        return new VideoDecoderQParams(in);
    }
    
    public VideoDecoderQParams[] newArray(int size) {
        return new VideoDecoderQParams[size];
    }
}
