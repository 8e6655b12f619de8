/*
 * Finishes the given QuickSectaryActivity on any touch and returns false, which leaves the event
 * unconsumed.
 */
package com.huawei.phoneplus.ui.contact.quickcontact;

import android.view.MotionEvent;
import android.view.View;

class FinishOnTouchListener implements View.OnTouchListener {
    final QuickSectaryActivity activity;

    FinishOnTouchListener(QuickSectaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        this.activity.finish();
        return false;
    }
}
