/*
 * Animation listener that flags the activity as removing a view while the animation runs. When the
 * animation ends, it removes activity.removingView from the video card's camera layer and clears
 * the flag.
 */
package com.huawei.phoneplus.ui.call;

import android.view.animation.Animation;

class RemoveViewAnimationListener implements Animation.AnimationListener {
    final CallPlusActivity activity;

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    RemoveViewAnimationListener(CallPlusActivity callplusactivity) {
        activity = callplusactivity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        activity.isRemovingView = true;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // removingView is read when the animation ends, not when it starts, so it must still name
        // the view to remove at that moment.
        activity.videoCard.cameraLayer.removeView(activity.removingView);
        activity.isRemovingView = false;
    }

}
