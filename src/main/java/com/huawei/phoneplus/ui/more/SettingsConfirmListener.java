/*
 * Dialog click listener that starts the APK download, shows the download notification and moves
 * the settings activity into STATE_READY. Under a forced update it also opens the download dialog.
 */
package com.huawei.phoneplus.ui.more;

import android.content.DialogInterface;

import com.huawei.phoneplus.util.AppState;

class SettingsConfirmListener
    implements android.content.DialogInterface.OnClickListener
{

	final SettingsActivity activity;
		
	SettingsConfirmListener(SettingsActivity settingsactivity)
	{
		activity = settingsactivity;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
		// The activity's handler is passed in so the download can report back through that same
		// handler.
		activity.updateManager.downloadApk(AppState.appContext, activity.handler);
		activity.showDownloadNotification();
        activity.updateState = SettingsActivity.STATE_READY;
        activity.settingsAdapter.notifyDataSetChanged();
        // Only a forced update adds the download dialog on top of the notification.
        if(AppState.serverConfig.isForcedUpdate())
        {
        	activity.showDownloadDialog();
        	activity.updateState = SettingsActivity.STATE_READY;
            activity.settingsAdapter.notifyDataSetChanged();
        }
		
	}

}
