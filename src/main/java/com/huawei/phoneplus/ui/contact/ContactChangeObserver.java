/*
 * Reacts on the given handler whenever the platform contacts table changes. Once AppState.isReady
 * is true, a change only resets contentChanged. Before that, each change reschedules message 105.
 */
package com.huawei.phoneplus.ui.contact;

import android.database.ContentObserver;
import android.os.Handler;

import com.huawei.phoneplus.util.AppState;
import com.huawei.phoneplus.util.PhonePlusLog;

class ContactChangeObserver extends ContentObserver {

	final ContactControl controller;

	public ContactChangeObserver(ContactControl control, Handler handler) {
		super(handler);
		controller = control;
	}

	@Override
	public void onChange(boolean arg0) {
		super.onChange(arg0);
		PhonePlusLog.logInfo("ContactList find the contact is Changed!");
		if (AppState.isReady) {
			if (controller.contentChanged == true) {
				controller.contentChanged = false;
			}
		} else {
			// Removing the pending 105 first turns a burst of changes into one message, sent 1000
			// ms after the last change.
			controller.handler.removeMessages(105);
			controller.handler.sendEmptyMessageDelayed(105, 1000L);
		}
	}
}
