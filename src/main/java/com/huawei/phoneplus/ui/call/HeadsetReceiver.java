/*
 * Reacts to headset plug and unplug broadcasts during a call by changing the held activity's
 * speaker toggle or the call interface's speaker mode. The choice depends on three things: the
 * plug state in the intent's "state" extra, the activity's isSpeaker flag, and AppState.isSyncing.
 * While AppState.currentState is 1106, all broadcasts are ignored.
 */
package com.huawei.phoneplus.ui.call;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.phoneplus.util.AppState;
import com.huawei.phoneplus.util.PhonePlusLog;

class HeadsetReceiver extends BroadcastReceiver {
    final CallPlusActivity activity;

    HeadsetReceiver(CallPlusActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        PhonePlusLog.logInfo("[ CallPlusActivity ]" + "HeadsetBroadcastReceiver onReceive");
        // While the app state is 1106, the receiver returns at once and does not touch the speaker
        // settings.
        if (AppState.currentState == 1106) {
            return;
        } else {
            PhonePlusLog.logInfo("[ CallPlusActivity ]" + "HeadsetBroadcastReceiver");
            // Only the headset-plug action is handled. Any other action that reaches this receiver
            // falls through and changes nothing.
            if (intent.getAction().equals(android.content.Intent.ACTION_HEADSET_PLUG)) {
                // A "state" extra of 1 means a headset was plugged in. A missing extra defaults to
                // 0 and is handled as an unplug.
                if (intent.getIntExtra("state", 0) == 1) {
                    PhonePlusLog.logInfo("headset into======" + intent.getIntExtra("state", 0));
                    // If the speaker was on when the headset went in, the speaker toggle is
                    // unchecked and setSpeakerEnabled(true) is called on the activity.
                    if (activity.isSpeaker) {
                        PhonePlusLog.logInfo("headset into " + "mIsSpeaker1======" + activity.isSpeaker);
                        activity.audioCard.bottomButtons.speakerToggle.setChecked(false);
                        activity.setSpeakerEnabled(true);
                    } else {
                        PhonePlusLog.logInfo("headset into " + "mIsSpeaker2======" + activity.isSpeaker);
                        // If the speaker was off, the call interface is set to speaker mode 0.
                        activity.callInterface.setSpeakerMode(0);
                    }
                }
                if (intent.getIntExtra("state", 0) == 0) {
                    // On an unplug, the AppState.isSyncing branch only sets speaker mode 1. The
                    // audio card's toggle and isSpeaker are not consulted there.
                    if (AppState.isSyncing) {
                        PhonePlusLog.logInfo("headset out video======" + intent.getIntExtra("state", 0));
                        activity.callInterface.setSpeakerMode(1);
                    } else {
                        PhonePlusLog.logInfo("headset out audio======" + intent.getIntExtra("state", 0));
                        // In the other case, isSpeaker decides the result: if it is true the
                        // speaker toggle is checked again, and if it is false speaker mode 0 is
                        // applied.
                        if (activity.isSpeaker) {
                            PhonePlusLog.logInfo("headset out audio " + "mIsSpeaker1======" + activity.isSpeaker);
                            activity.audioCard.bottomButtons.speakerToggle.setChecked(true);
                        } else {
                            PhonePlusLog.logInfo("headset out audio " + "mIsSpeaker2======" + activity.isSpeaker);
                            activity.callInterface.setSpeakerMode(0);
                        }
                    }
                }
            }
        }
    }
}
