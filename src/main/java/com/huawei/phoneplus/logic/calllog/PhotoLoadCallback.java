package com.huawei.phoneplus.logic.calllog;

import android.widget.ImageView;

/**
 * Told when a photo request of AbstractContactLoader has been served.
 */
public interface PhotoLoadCallback {

    void onPhotoLoaded(ImageView view, boolean found);
}
