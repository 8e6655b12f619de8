/*
 * Starts the quick contact exit animation on any touch of the view this listener is attached to.
 */
package com.huawei.phoneplus.ui.contact.quickcontact;

import android.view.MotionEvent;
import android.view.View;

class TouchDismissListener implements View.OnTouchListener {
    final QuickContactActivity activity;

    TouchDismissListener(QuickContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean playingAnimationAlready;

        // The result of playExitAnimationOnce is returned unchanged, and true tells Android that
        // the touch was consumed.
        playingAnimationAlready = this.activity.playExitAnimationOnce();

        return playingAnimationAlready;
    }
}
