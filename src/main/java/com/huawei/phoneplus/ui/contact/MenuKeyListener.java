/*
 * Consumes menu key events while the popup menu shows. While mIsPopupShown is set, an event only
 * clears that flag and the popup stays open. A later event dismisses the popup. Other keys return
 * false and pass through.
 */
package com.huawei.phoneplus.ui.contact;

import android.view.KeyEvent;
import android.view.View;

import com.huawei.phoneplus.util.PhonePlusLog;

class MenuKeyListener implements View.OnKeyListener
{
	final ContactsListActivity activity;

	MenuKeyListener(ContactsListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event)
	{
		// The menu key dismisses the popup menu.
		if (keyCode == KeyEvent.KEYCODE_MENU && activity.mPopupMenu.isShowing())
		{
			PhonePlusLog.logInfo("jordan-->onKey...");
			if (activity.mIsPopupShown)
			{
				activity.mIsPopupShown = false;
			}
			else
			{
				activity.mPopupMenu.dismiss();
			}
			return true;
		}
		return false;
	}
}
