/*
 * Runnable that creates the dial pad tab of DialtactsActivity once and stores it in dialpadView.
 */
package com.huawei.phoneplus.ui;

import com.huawei.phoneplus.ui.call.DialPadActivity;

/**
 * Posted while the splash shows: the dial pad tab is created ahead, so the main screen opens
 * without waiting for it.
 */
class ServiceHandler implements Runnable {

	final DialtactsActivity activity;

	ServiceHandler(DialtactsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Skipped when the tab already exists or the activity is finishing, so a late run neither
		// builds a second view nor builds one for a closing screen.
		if (activity.dialpadView == null && !activity.isFinishing()) {
			activity.dialpadView = activity.startTabActivity(activity, DialPadActivity.class, null);
		}
	}
}
