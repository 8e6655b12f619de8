/*
 * On each change to the content it is registered on, removes any queued UPDATE_FREQUENT_DATA_CACHE
 * and posts a fresh one 1000 ms later, so only the last change in a burst reloads the data.
 */
package com.huawei.phoneplus.ui.call;

import android.database.ContentObserver;
import android.os.Handler;

class FrequentContactObserver extends ContentObserver {
	final DialPadActivity activity;

	FrequentContactObserver(DialPadActivity act, Handler handler) {
		super(handler);
		activity = act;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		if (activity.mSearchHandler != null) {
			activity.mSearchHandler
					.removeMessages(ContactSearchHandler.UPDATE_FREQUENT_DATA_CACHE);
			activity.mSearchHandler.sendEmptyMessageDelayed(
					ContactSearchHandler.UPDATE_FREQUENT_DATA_CACHE, 1000);
		}
	}

}
