/*
 * Dialog button handler that opens the system Wi-Fi settings screen, then closes the dial pad
 * through exitDialpad, starting the settings activity first.
 */
package com.huawei.phoneplus.ui.call;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class WifiSettingsDialogListener implements DialogInterface.OnClickListener {
	final DialPadActivity activity;

	WifiSettingsDialogListener(DialPadActivity act) {
		activity = act;
	}

	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
		activity.startActivity(intent);
		activity.exitDialpad();
	}
}
