/*
 * Feeds touch events to DialPadActivity.mGestureDetector, the same detector the secondary listener
 * uses, reporting whether it handled them.
 */
package com.huawei.phoneplus.ui.call;

import android.view.MotionEvent;
import android.view.View;

class DialPadTouchListener implements View.OnTouchListener {
	final DialPadActivity activity;

	DialPadTouchListener(DialPadActivity act) {
		activity = act;
	}

	public boolean onTouch(View v, MotionEvent event) {
		return activity.mGestureDetector.onTouchEvent(event);
	}
}
