/*
 * Handles message 4, a server reply that pairs a JID with a number. A reply only counts when its
 * number is still in the activity's pendingNumbers. An empty JID shows a "not a user" message. A
 * real JID is stored in AppState and starts a video call or a background dial, chosen by
 * isSyncing.
 */
package com.huawei.phoneplus.ui.call;

import android.os.Handler;
import android.os.Message;
import com.huawei.phoneplus.R;
import com.huawei.phoneplus.util.AppState;
import com.huawei.phoneplus.util.PhonePlusLog;

class ContactHandler extends Handler {
    final CallPlusActivity activity;

    ContactHandler(CallPlusActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 4: {
            // Index 1 is compared against pendingNumbers keys and index 0 becomes lastJid, so a
            // reply for any other number is ignored.
            String[] contentMsg = msg.getData().getStringArray("ServerResponseData");
            if (activity.pendingNumbers.containsKey(contentMsg[1])) {
                // A null or empty JID means the number has no account here.
                if (contentMsg[0] == null || "".equals(contentMsg[0])) {
                    PhonePlusLog.logInfo("the number is not a phoneplus user!");
                    activity.showMessage(R.string.is_not_phoneplus_user);
                } else {
                    PhonePlusLog.logInfo("success in here!");
                    AppState.lastJid = contentMsg[0];
                    if (AppState.isSyncing) {
                        activity.callEngine.startVideoCall(AppState.lastJid, AppState.lastToken, activity.videoSurface);
                    } else {
                        activity.callEngine.dialInBackground(AppState.lastJid);
                    }
                }
            }
        }
        }
    }
}
