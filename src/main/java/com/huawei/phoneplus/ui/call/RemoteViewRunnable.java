/*
 * Adds the call interface's remote renderer to the video card's container while AppState.isSyncing
 * is set. The renderer is added only when it exists and the container has no child views yet.
 */
package com.huawei.phoneplus.ui.call;

import com.huawei.phoneplus.util.AppState;
import com.huawei.phoneplus.util.PhonePlusLog;

class RemoteViewRunnable implements Runnable {
    final CallPlusActivity activity;

    RemoteViewRunnable(CallPlusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (AppState.isSyncing) {
            // The child-count check stops the renderer from being added twice when this runnable
            // runs more than once.
            if (activity.videoCard.videoContainer.getChildCount() < 1 && activity.callInterface.remoteRenderer != null) {
                activity.videoCard.videoContainer.addView(activity.callInterface.remoteRenderer);
                PhonePlusLog.logInfo("[ CallPlusActivity ]=========" + "renderLocalAndRemoteView" + "========= add remote surfaceView");
            }
        }
    }
}
