/*
 * Dialog button handler that places the call through CallPlusInterface without the call-plus path.
 * With no intent it dials the stored number through makeCsCall2; otherwise it passes the intent to
 * makeCsCallByIntent, as CallDispatchThread does for PP numbers.
 */
package com.huawei.phoneplus.ui.call;

import android.content.DialogInterface;
import android.content.Intent;

import com.huawei.phoneplus.logic.call.CallPlusInterface;
import com.huawei.phoneplus.util.PhonePlusLog;

class NormalCallClickListener implements DialogInterface.OnClickListener {
	private final Intent intent;
	private final String phoneNumber;

	NormalCallClickListener(Intent intent, String number) {
		this.intent = intent;
		this.phoneNumber = number;
	}

	public void onClick(DialogInterface dialog, int which) {
		PhonePlusLog.logInfo("普通呼叫");
		// When an intent is present, the stored number is not used.
		if (intent == null) {
			CallPlusInterface.getInstance().makeCsCall2(phoneNumber);
		} else {
			CallPlusInterface.getInstance().makeCsCallByIntent(intent);
		}

	}
}
