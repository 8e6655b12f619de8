/*
 * Positive-button handler for the video invitation dialog. It clears the shared invite-showing
 * flag and then lets the activity accept the invitation.
 */
package com.huawei.phoneplus.ui.call;

import android.content.DialogInterface;
import com.huawei.phoneplus.util.AppState;
import com.huawei.phoneplus.util.PhonePlusLog;

class VideoInvitPositiveListener implements DialogInterface.OnClickListener {

    final CallPlusActivity activity;

    VideoInvitPositiveListener(CallPlusActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        PhonePlusLog.logInfo("[ CallPlusActivity ] videoInvitDialog()========== PositiveButton");
        AppState.isVideoInviteDialogShowing = false;
        activity.acceptVideoInvite();
        return;
    }
}
