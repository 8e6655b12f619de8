/*
 * Scale-end listener that forbids moving the card, clears the animating flag and makes the
 * footer's speaker and camera-switch buttons clickable again.
 */
package com.huawei.phoneplus.ui.call;

class ResetClickableCallback implements ScaleListener {
    final CallPlusActivity activity;

    ResetClickableCallback(CallPlusActivity a) {
        activity = a;
    }

    @Override
    public void onScaleEnd() {
        activity.canMoveCard = false;
        activity.isAnimating = false;
        activity.videoCard.footerView.speakerButton.setClickable(true);
        activity.videoCard.footerView.cameraSwitchButton.setClickable(true);
    }
}
