/*
 * Click listener that passes the tapped view to DialtactsActivity.setCheckedTab.
 */
package com.huawei.phoneplus.ui;

import android.view.View;

/**
 * Tap on a tab icon of the main screen; the icon's tag is the tab index.
 */
class TabClickListener implements View.OnClickListener {

	final DialtactsActivity activity;

	TabClickListener(DialtactsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.setCheckedTab(view);
	}
}
