/*
 * Launches the system Wi-Fi settings action from any dialog button, since the index is ignored.
 * The contacts list then calls exitActivity only after that launch has been requested.
 */
package com.huawei.phoneplus.ui.contact;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * This class is used to navigate to WiFi setting activity.
 */
class WifiSettingsClickListener implements DialogInterface.OnClickListener
{
	final ContactsListActivity activity;

	WifiSettingsClickListener(ContactsListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		final Intent setting = new Intent(Settings.ACTION_WIFI_SETTINGS);
		activity.startActivity(setting);
		activity.exitActivity();
	}
}
