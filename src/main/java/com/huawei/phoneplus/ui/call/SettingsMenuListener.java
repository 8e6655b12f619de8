/*
 * Opens SettingsActivity when a popup menu item is clicked whose id equals
 * DialPadActivity.sPendingCount; any other id is ignored.
 */
package com.huawei.phoneplus.ui.call;

import android.content.Intent;

import com.huawei.phoneplus.ui.more.SettingsActivity;
import com.huawei.phoneplus.ui.widget.ActionMenuListener;

class SettingsMenuListener implements ActionMenuListener {
	final DialPadActivity activity;

	SettingsMenuListener(DialPadActivity act){
		activity = act;
	}
	@Override
	public void onItemClick(int id) {
		if (id == DialPadActivity.sPendingCount) {
			Intent intent = new Intent(activity, SettingsActivity.class);
			activity.startActivity(intent);
		}
	}
}
