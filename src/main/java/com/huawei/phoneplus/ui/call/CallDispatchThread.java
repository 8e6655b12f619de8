/*
 * Decides on a background thread how to place a call to one number. When
 * CallPlusDialog.contactQuery reports the number through isPPNumberCached, the call goes through
 * CallPlusInterface at once, by intent when one was given. Otherwise, an intent with any action
 * other than CALL is still passed through. A null or CALL intent is instead parked in
 * CallPlusDialog's static pending fields, and message 1001 is posted to CallPlusDialog.handler so
 * that handler can continue.
 */
package com.huawei.phoneplus.ui.call;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.huawei.phoneplus.logic.call.CallPlusInterface;
import com.huawei.phoneplus.util.PhonePlusLog;

class CallDispatchThread extends Thread {
	private final Intent intent;
	private final Context context;
	private final String phoneNumber;
	private final String source;

	CallDispatchThread(String phoneNumber, Intent intent, Context context,
			String source) {
		this.phoneNumber = phoneNumber;
		this.intent = intent;
		this.context = context;
		this.source = source;
	}

	@Override
	public void run() {
		// Reads the static CallPlusDialog.contactQuery, so it must be set before the thread starts
		// or this line throws NullPointerException.
		boolean isPPNum = CallPlusDialog.contactQuery
				.isPPNumberCached(phoneNumber);

		PhonePlusLog.logInfo("=== isPPNumberOptiSync ===" + isPPNum);
		PhonePlusLog.logInfo("=== isPPNumberOptiSync phoneNum===" + phoneNumber);

		if (isPPNum) {
			PhonePlusLog.logInfo("===isPPNumberOptiSync0===");
			if (intent == null) {
				CallPlusInterface.getInstance().makeCsCall2(phoneNumber);
			} else {
				CallPlusInterface.getInstance().makeCsCallByIntent(intent);
			}

		} else {

			// Only a non-null intent whose action differs from android.intent.action.CALL is
			// handed straight on; null or CALL intents fall to the pending path.
			if (intent != null
					&& !"android.intent.action.CALL".equals(intent.getAction())) {
				CallPlusInterface.getInstance().makeCsCallByIntent(intent);
			} else {
				// All four pending fields are written before message 1001 is sent, because the
				// handler reads them when it runs; being static, they are overwritten if a second
				// dispatch happens first.
				CallPlusDialog.pendingContext = context;
				CallPlusDialog.pendingNumber = source;
				CallPlusDialog.pendingName = phoneNumber;
				CallPlusDialog.pendingIntent = intent;
				Handler handler = CallPlusDialog.handler ;
				handler.sendEmptyMessage(1001);
			}
			PhonePlusLog.logInfo("===isPPNumberOptiSync1===");
		}
	}

}
