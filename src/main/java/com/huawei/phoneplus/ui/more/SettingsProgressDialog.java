/*
 * ProgressDialog subclass tied to a settings activity; its onKeyDown passes every key straight to
 * ProgressDialog, so keys behave as in the base dialog.
 */
package com.huawei.phoneplus.ui.more;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.KeyEvent;

class SettingsProgressDialog extends ProgressDialog
{
	final SettingsActivity activity;
	
	SettingsProgressDialog(SettingsActivity settingsactivity, Context context)
	{
		super(context);
		activity = settingsactivity;
	}
	
	public boolean onKeyDown(int i, KeyEvent keyevent)
	{
		return super.onKeyDown(i, keyevent);
	}
}
