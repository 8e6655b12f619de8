/*
 * On click, it hides the navigation screen, shows the main layout, then refreshes and reveals the
 * tabs. Last, it completes login with the account held in AppState.currentLoginInfo.
 */
package com.huawei.phoneplus.ui;

import android.view.View;

import com.huawei.phoneplus.util.AppState;

class DialtactsRefreshListener implements View.OnClickListener {
	final DialtactsActivity activity;

	DialtactsRefreshListener(DialtactsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.navigationShown = false;
		activity.showMain2();
		activity.refreshTabsOnStart();
		activity.notifyTabVisible();
		activity.completeLogin(AppState.currentLoginInfo.get());
	}
}
