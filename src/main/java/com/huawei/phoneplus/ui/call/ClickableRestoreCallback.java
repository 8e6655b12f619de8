/*
 * Scale-end listener that clears the activity's animating flag and makes the video footer's
 * speaker and camera-switch buttons clickable again once a scale animation finishes.
 */
package com.huawei.phoneplus.ui.call;

import com.huawei.phoneplus.util.PhonePlusLog;

class ClickableRestoreCallback implements ScaleListener {
    final CallPlusActivity activity;

    ClickableRestoreCallback(CallPlusActivity a) {
        activity = a;
    }

    @Override
    public void onScaleEnd() {
        activity.isAnimating = false;
        activity.videoCard.footerView.speakerButton.setClickable(true);
        activity.videoCard.footerView.cameraSwitchButton.setClickable(true);
        PhonePlusLog.logInfo("ahf: end Animation");
    }

}
