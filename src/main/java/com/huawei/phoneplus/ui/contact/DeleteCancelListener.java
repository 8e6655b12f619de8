/*
 * Handles cancelling the delete dialog. It sets ContactManager.loaded, clears AppState.isReady,
 * then posts message 105 to the activity's handler after one second.
 */
package com.huawei.phoneplus.ui.contact;

import android.content.DialogInterface;

import com.huawei.phoneplus.logic.contact.ContactManager;
import com.huawei.phoneplus.util.AppState;
import com.huawei.phoneplus.util.PhonePlusLog;

class DeleteCancelListener implements DialogInterface.OnCancelListener
{
	final ContactsListActivity activity;

	DeleteCancelListener(ContactsListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog)
	{
		ContactManager.loaded = true;
		AppState.isReady = false;
		PhonePlusLog.logInfo("Contact-del onCancel dialog!!!!!!");
		// Schedule a contact refresh
		activity.mHandler
				.removeMessages(105);
		// Removing the pending 105 first means repeated cancels leave only one delayed message
		// queued.
		activity.mHandler
				.sendEmptyMessageDelayed(
						105, 1000);
	}
}
