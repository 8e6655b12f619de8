/*
 * Starts deleting the selected contacts when its dialog button is pressed; the button index is not
 * checked.
 */
package com.huawei.phoneplus.ui.contact;

import android.content.DialogInterface;

class PrimaryActionClickListener implements DialogInterface.OnClickListener
{
	final ContactsListActivity activity;

	PrimaryActionClickListener(ContactsListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		activity.startMultiDelete();
	}
}
