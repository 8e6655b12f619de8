/*
 * Dialog key listener that, on key codes 4 or 84, opens a quit confirmation. Its yes button goes
 * to CancelDownloadListener and its no button to DismissVersionDialogListener, and both are given
 * this listener.
 */
package com.huawei.phoneplus.ui.more;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.KeyEvent;

import com.huawei.phoneplus.R;

class SettingsExitKeyListener
    implements android.content.DialogInterface.OnKeyListener
{

	final SettingsActivity activity;
		
	SettingsExitKeyListener(SettingsActivity settingsactivity)
	{
		activity = settingsactivity;
	}

	@Override
	public boolean onKey(DialogInterface dialoginterface, int i,
			KeyEvent keyevent) {
		if(4 == i || 84 == i)
		{
			Log.e(activity.TAG, "dialog quit show");
			// The dialog is built only while versionDialog is null, so repeated presses don't
			// stack dialogs. It can show again only after the field returns to null.
			if(activity.versionDialog == null)
			{
				activity.versionDialog = (new AlertDialog.Builder(activity)).setTitle(R.string.quit_title).setMessage(R.string.quit_message).setPositiveButton(R.string.exit_yes, new CancelDownloadListener(this)).setNegativeButton(R.string.exit_no, new DismissVersionDialogListener(this)).create();
	            activity.versionDialog.show();
			}
		}
        // Returning false leaves the key event to the dialog's default handling.
        return false;
	}

}
