/*
 * Dialog click listener that sets the settings activity result to -1, moves its updateState to
 * STATE_DOWNLOADING and refreshes the settings list so the rows show that state.
 */
package com.huawei.phoneplus.ui.more;

import android.content.DialogInterface;

class SettingsCancelListener2
    implements android.content.DialogInterface.OnClickListener
{

	final SettingsActivity activity;
		
	SettingsCancelListener2(SettingsActivity settingsactivity)
	{
		activity = settingsactivity;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
		activity.setResult(-1);
        activity.updateState =SettingsActivity.STATE_DOWNLOADING;
        activity.settingsAdapter.notifyDataSetChanged();
	}

}
