/*
 * When run, stops the activity's media timers, shows the audio UI on the audio card and clears the
 * AppState syncing flag; audioCard is not null-checked here.
 */
package com.huawei.phoneplus.ui.call;

import com.huawei.phoneplus.util.AppState;

class PostCallRunnable implements Runnable {
    final CallPlusActivity activity;

    PostCallRunnable(CallPlusActivity a) {
        activity = a;
    }

    @Override
    public void run() {
        activity.stopMediaTimers();
        activity.audioCard.showAudioUI();
        AppState.isSyncing = false;
    }
}
