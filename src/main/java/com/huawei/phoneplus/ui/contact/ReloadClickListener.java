/*
 * Ends the multi-delete flow and then resets the multi-select interface, in that order, whichever
 * dialog button is pressed.
 */
package com.huawei.phoneplus.ui.contact;

import android.content.DialogInterface;

class ReloadClickListener implements DialogInterface.OnClickListener
{
	final ContactsListActivity activity;

	ReloadClickListener(ContactsListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		activity.finishMultiDelete();
		activity.resetMultiSelectUi();
	}
}
