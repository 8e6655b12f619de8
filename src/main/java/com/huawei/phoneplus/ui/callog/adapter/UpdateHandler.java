/*
 * Runs CallLogViewAdapter's deferred work on this handler's looper thread. Message 1 refreshes the
 * list and message 2 starts the contact lookup thread, matching the adapter's MSG_NOTIFY_CHANGED
 * and MSG_START_LOOKUP.
 */
package com.huawei.phoneplus.ui.callog.adapter;

import android.os.Handler;
import android.os.Message;

class UpdateHandler extends Handler {

	final CallLogViewAdapter adapter;

	UpdateHandler(CallLogViewAdapter adapter) {

		this.adapter = adapter;
	}


	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			adapter.notifyDataSetChanged();

			break;
		case 2:
			adapter.startLookupThread();

			break;
		default:
			break;
		}
	}
}
