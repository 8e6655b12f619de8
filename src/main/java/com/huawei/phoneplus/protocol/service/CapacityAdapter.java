/*
 * Exposes one shared instance that answers whether the local device supports video by passing its
 * stored context to HMEVideoManager.
 */
package com.huawei.phoneplus.protocol.service;

import android.content.Context;

import com.huawei.phoneplus.xmpp.call.HMEVideoManager;

public class CapacityAdapter extends ICapacityAdapter.Stub{

    private Context mContext = null;
    private static CapacityAdapter instance = null;
    private HMEVideoManager videoManager = null;
    private CapacityAdapter(Context mContext){
        this.mContext = mContext;
        videoManager = HMEVideoManager.getVideoManager();
    }
    /**
     * Synchronized so concurrent first calls create only one instance; the context from that first
     * call is kept and later arguments are ignored.
     */
    public static synchronized CapacityAdapter getInstance(Context context){
        if (instance == null){
            instance = new CapacityAdapter(context);
        }
        return instance;
    }
    public int isLocalHasVideoCapacity() {
        return videoManager.isLocalSupportVideo(mContext);
    }
}
