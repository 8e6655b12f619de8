/*
 * Touch listener that hides the activity's controls on any touch.
 */
package com.huawei.phoneplus.ui.call;

import android.view.MotionEvent;
import android.view.View;

class DismissTouchListener implements View.OnTouchListener {

    final CallPlusActivity activity;

    DismissTouchListener(CallPlusActivity a) {
        activity = a;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.hideControls();
        // Returning false leaves the event unconsumed, so the touched view still gets its normal
        // handling.
        return false;
    }
}
