/*
 * Negative-button handler for the video invitation. It clears the invite flag and releases the
 * wake lock. It then stops the video stream, drops the call panel to audio-only and resets the
 * video button.
 */
package com.huawei.phoneplus.ui.call;

import android.content.DialogInterface;
import com.huawei.phoneplus.logic.call.WakeLockManager;
import com.huawei.phoneplus.util.AppState;
import com.huawei.phoneplus.util.PhonePlusLog;

class FusionField implements DialogInterface.OnClickListener {
        final CallPlusActivity activity;

        FusionField(CallPlusActivity activity) {
            this.activity = activity;
        }
        
        @Override
        public void onClick(DialogInterface dialog, int which) {
            PhonePlusLog.logInfo("[ CallPlusActivity ] videoInvitDialog()========== NegativeButton");
            AppState.isVideoInviteDialogShowing = false;
            WakeLockManager.release();
            activity.callEngine.stopVideoStream();
            activity.callControlPanel.setAudioOnly(true);
            activity.switchToAudioLayout();
            activity.callControlPanel.updateButtons();
            // isSyncing is cleared here, so later reconnect and lookup handlers dial in the
            // background instead of starting a video call.
            AppState.isSyncing = false;
            activity.callControlPanel.videoButton.reset();
            return;
        }

    }
