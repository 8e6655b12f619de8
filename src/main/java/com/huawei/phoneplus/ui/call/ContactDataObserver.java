/*
 * Watches the content it is registered on and debounces changes. Each change removes any queued
 * UPDATE_DATA_CACHE and posts a fresh one 1000 ms later, so a burst of changes triggers one cache
 * reload in ContactSearchHandler.
 */
package com.huawei.phoneplus.ui.call;

import android.database.ContentObserver;
import android.os.Handler;

class ContactDataObserver extends ContentObserver {
	final DialPadActivity activity;

	ContactDataObserver(DialPadActivity act, Handler handler) {
		super(handler);
		activity = act;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		if (activity.mSearchHandler != null) {
			activity.mSearchHandler
					.removeMessages(ContactSearchHandler.UPDATE_DATA_CACHE);
			activity.mSearchHandler.sendEmptyMessageDelayed(
					ContactSearchHandler.UPDATE_DATA_CACHE, 1000);
		}
	}
}
