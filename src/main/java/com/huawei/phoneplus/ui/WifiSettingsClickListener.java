/*
 * Dialog button listener that dismisses the WLAN sleep tip, then starts the system Wi-Fi settings
 * screen from the DialtactsActivity. There the user can change the sleep policy that
 * isWifiSleepEnabled reads.
 */
package com.huawei.phoneplus.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * "Settings" on the WLAN sleep tip: opens the system Wi-Fi settings.
 */
class WifiSettingsClickListener implements DialogInterface.OnClickListener {

	final DialtactsActivity activity;

	WifiSettingsClickListener(DialtactsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
	}
}
