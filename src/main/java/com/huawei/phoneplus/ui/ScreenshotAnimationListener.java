/*
 * Click listener that only finishes the DataClearActivity, so the screen closes and no data is
 * cleared.
 */
package com.huawei.phoneplus.ui;

import android.view.View;

/**
 * Cancel of the clear-data screen: leaves without clearing.
 */
class ScreenshotAnimationListener implements View.OnClickListener {
	final DataClearActivity activity;

	ScreenshotAnimationListener(DataClearActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
