/*
 * Broadcast receiver that, on any intent, logs whether the controller has an adapter. When both
 * activity and adapter are set, it reruns the adapter's filter with a null query to refresh the
 * list.
 */
package com.huawei.phoneplus.ui.contact;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.phoneplus.util.PhonePlusLog;

class ContactVCardReceiver extends BroadcastReceiver {
	ContactVCardReceiver(ContactControl contactControl) {
		super();
		controller = contactControl;
	}

	final ContactControl controller;

	@Override
	public void onReceive(Context context, Intent intent) {
		PhonePlusLog
				.logInfo((new StringBuilder())
						.append("VCard has Changed!refresh call Icon!mAdapter is null?-->")
						.append(controller.adapter != null ? "false" : "true")
						.toString());
		// The refresh is skipped while either field is null.
		if (controller.activity != null && controller.adapter != null)
			controller.adapter.filter(null, false, true);
	}
}
