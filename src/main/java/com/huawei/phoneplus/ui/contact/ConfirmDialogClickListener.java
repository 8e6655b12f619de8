/*
 * Ignores which button was pressed, so every button this listener is set on makes the contacts
 * list call exitActivity.
 */
package com.huawei.phoneplus.ui.contact;

import android.content.DialogInterface;

class ConfirmDialogClickListener implements DialogInterface.OnClickListener
{
	final ContactsListActivity activity;

	ConfirmDialogClickListener(ContactsListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		activity.exitActivity();
	}
}
