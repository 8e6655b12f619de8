/*
 * Cancels and finishes the activity on any touch, and returns false so the event is not consumed.
 */
package com.huawei.phoneplus.ui.contact;

import android.view.MotionEvent;
import android.view.View;

class TouchDismissListener implements View.OnTouchListener {
    final AddToContactsActivity activity;

    TouchDismissListener(AddToContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.cancelAndFinish();
        return false;
    }
}
