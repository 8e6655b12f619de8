/*
 * A click listener that guards clearAllData with the activity's clearing flag, so repeated taps
 * run it only once.
 */
package com.huawei.phoneplus.ui;

import android.view.View;

/**
 * OK of the clear-data screen: clears everything the app stored, once.
 */
class AudioRejectRunnable implements View.OnClickListener {
	final DataClearActivity activity;

	AudioRejectRunnable(DataClearActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!activity.clearing) {
			// The flag is set before clearing starts and is never reset here.
			activity.clearing = true;
			activity.clearAllData();
		}
	}
}
