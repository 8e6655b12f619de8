/*
 * When the filter progress dialog is cancelled, runs the task's cancel handling. If the screen
 * came from settings, it also finishes the activity and clears that flag.
 */
package com.huawei.phoneplus.ui.contact;

import android.content.DialogInterface;

class ContactsFilterCancelListener implements DialogInterface.OnCancelListener {

	final ContactsFilterTask task;

	ContactsFilterCancelListener(ContactsFilterTask t) {
		task = t;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		task.onCancelled();
		if (task.controller.activity.mIsFromSettings) {
			task.controller.activity.finish();
			task.controller.activity.mIsFromSettings = false;
		}
	}

}
