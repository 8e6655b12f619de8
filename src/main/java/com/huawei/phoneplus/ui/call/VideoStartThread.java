/*
 * Background thread that starts a video call. It first marks the activity as starting. If a dialog
 * is showing, it posts DelayedStartRunnable to the main handler and starts nothing. Otherwise,
 * once the XMPP service is authenticated, it starts the call with the stored JID, or queries for
 * the JID first.
 */
package com.huawei.phoneplus.ui.call;

import com.huawei.phoneplus.ui.UiConfig;
import com.huawei.phoneplus.service.net.ReceiveXmppService;
import com.huawei.phoneplus.util.AppState;
import com.huawei.phoneplus.util.PhonePlusLog;

class VideoStartThread extends Thread {
    final CallPlusActivity activity;

    VideoStartThread(CallPlusActivity activity) {
        this.activity = activity;
    }
    
    public void run() {
        activity.setStartingCall(true);
        // A dialog is already showing: hand over to the UI thread instead of starting the call
        if (UiConfig.isDialogShowing()) {
            PhonePlusLog.logInfo("[ CallPlusActivity ]=======Dialog is showing before======");
            activity.mainHandler.post(new DelayedStartRunnable(this));
        } else {
            // When the service is not authenticated, the thread ends without starting or querying
            // anything.
            if (ReceiveXmppService.isAuthentificated()) {
                if (AppState.lastJid != null) {
                    activity.callEngine.startVideoCall(AppState.lastJid, AppState.lastToken, activity.videoSurface);
                } else {
                    activity.queryPhonePlusJid(AppState.lastToken);
                }
            }
        }
    }
}
