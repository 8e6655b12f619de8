/*
 * Click handler on the video card that calls switchToAudio on the card's in-call screen and then
 * refreshes the call UI.
 */
package com.huawei.phoneplus.ui.call;

import android.view.View;

import com.huawei.phoneplus.util.PhonePlusLog;

class VideoToAudioClickListener implements View.OnClickListener {

    final VideoCallCard callCard;

    VideoToAudioClickListener(VideoCallCard videocallcard) {
        callCard = videocallcard;
    }

    @Override
    public void onClick(View v) {
        PhonePlusLog.logInfo("[VideoCallCard] videoToAudioCall_Clicked====== ");
        callCard.inCallScreen.switchToAudio();
        callCard.inCallScreen.refreshCallUi();
    }
}
