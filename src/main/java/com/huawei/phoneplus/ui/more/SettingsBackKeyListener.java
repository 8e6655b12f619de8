/*
 * Dialog key listener that, while the server config demands a forced update, answers key codes 4
 * or 84 by setting the activity result to -1 and shutting the app down through SystemManager.
 */
package com.huawei.phoneplus.ui.more;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.huawei.phoneplus.system.SystemManager;
import com.huawei.phoneplus.util.AppState;

class SettingsBackKeyListener
    implements android.content.DialogInterface.OnKeyListener
{

	final SettingsActivity activity;
		
	SettingsBackKeyListener(SettingsActivity settingsactivity)
	{
		activity = settingsactivity;
	}

	@Override
	public boolean onKey(DialogInterface dialoginterface, int i,
			KeyEvent keyevent) {
		// The key event's action isn't checked, so both the down and up events of one press reach
		// this branch. Returning false leaves the key to the dialog's own handling.
		if(4 == i || 84 == i)
			if(AppState.serverConfig.isForcedUpdate())
			{
				activity.setResult(-1);
				SystemManager.getInstance().shutdown();
			}
		return false;
	}

}
