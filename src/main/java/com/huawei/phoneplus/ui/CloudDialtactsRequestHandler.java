/*
 * Turns the SDK's SMS login outcome into UI actions. A non-null result counts as success, while a
 * null result and an error both go through sendFailed.
 */
package com.huawei.phoneplus.ui;

import android.os.Message;
import android.util.Log;

import com.huawei.cloudservice.ErrorStatus;
import com.huawei.phoneplus.logic.login.CloudSmsLoginHandler;
import com.huawei.phoneplus.util.PhonePlusLog;

/**
 * Result of the SMS registration started from the register form of CloudDialtactsActivity.
 * Success shows the main screen; a failure goes to the form as message 2 "failed", as
 * RegisterRequestHandler does for the SDK's register screen.
 */
class CloudDialtactsRequestHandler extends CloudSmsLoginHandler {

	final CloudDialtactsActivity activity;

	CloudDialtactsRequestHandler(CloudDialtactsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(Object result) {
		PhonePlusLog.logInfo("CloudDialtactsActivity:: SMS login result == " + result);
		if (result == null) {
			sendFailed();
			return;
		}
		activity.onLoginSucceeded();
	}

	@Override
	public void onError(ErrorStatus err) {
		PhonePlusLog.logInfo(Log.ERROR, this, "SMS login failed, code " + err.getErrorCode()
				+ ", reason " + err.getErrorReason());
		sendFailed();
	}

	private void sendFailed() {
		// Nothing is sent while the register form or its handler is absent, so a failure with the
		// form closed is only logged.
		if (activity.registerLayout != null && activity.registerLayout.handler != null) {
			Message msg = new Message();
			msg.what = 2;
			msg.obj = "failed";
			// Any pending failure message is removed first, so at most one failure is queued at a
			// time.
			activity.registerLayout.handler.removeMessages(2);
			activity.registerLayout.handler.sendMessage(msg);
		}
	}
}
