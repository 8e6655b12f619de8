/*
 * Handles a tap on the audio card's switch-to-video control: it disables the card's controls and
 * asks the activity to prepare video. It then either enables and shows the video UI and refreshes
 * the call screen, or shows a not-supported message, depending on the activity's support check.
 */
package com.huawei.phoneplus.ui.call;

import android.view.View;

import com.huawei.phoneplus.util.PhonePlusLog;

class AudioToVideoClickListener implements View.OnClickListener {

    final AudioCallCard callCard;

    AudioToVideoClickListener(AudioCallCard audiocallcard) {
        callCard = audiocallcard;
    }

    @Override
    public void onClick(View v) {
        PhonePlusLog.logInfo("[AudioCallCard] AudioToVideoCall_Clicked====== ");

        callCard.setControlsClickable(false);
        callCard.activity.prepareVideo();

        if (callCard.activity.isVideoSupported()) {
            PhonePlusLog.logInfo("ahf>> mSwitchA2VTextView.setOnClickListener");
            callCard.activity.enableVideo();
            callCard.activity.showVideoUi();
            callCard.activity.refreshCallUi();
        } else {
            PhonePlusLog.logInfo("[AudioCallCard]notSupportVideo ====== ");
            callCard.activity.showVideoNotSupported();
        }
    }
}
