/*
 * Passes each touch on its view to the activity's shared mGestureDetector and returns whether the
 * detector consumed it.
 */
package com.huawei.phoneplus.ui.call;

import android.view.MotionEvent;
import android.view.View;

class DialPadSecondaryTouchListener implements View.OnTouchListener {
	final DialPadActivity activity;

	DialPadSecondaryTouchListener(DialPadActivity act) {
		activity = act;
	}

	public boolean onTouch(View v, MotionEvent event) {
		return activity.mGestureDetector.onTouchEvent(event);
	}
}
