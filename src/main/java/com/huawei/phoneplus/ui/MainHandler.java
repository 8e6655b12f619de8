/*
 * Receives the SMS quick-login outcome for a CloudSplashActivity. A non-null result starts the
 * XMPP service before the splash finishes. A null result or an error code ends the app.
 */
package com.huawei.phoneplus.ui;

import android.util.Log;

import com.huawei.cloudservice.ErrorStatus;
import com.huawei.phoneplus.logic.login.CloudSmsLoginHandler;
import com.huawei.phoneplus.util.PhonePlusLog;

/**
 * SMS login result for CloudSplashActivity: with a login the XMPP service starts and the splash
 * closes; without one (or on an error) the app ends.
 */
class MainHandler extends CloudSmsLoginHandler {

	final CloudSplashActivity activity;

	MainHandler(CloudSplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(Object result) {
		PhonePlusLog.logInfo("CloudSplashActivity:: SMS login result == " + result);
		// A null result counts as a failed login even though onError was not called.
		if (result == null) {
			activity.exitApp();
			return;
		}
		activity.startXmppService();
		activity.finish();
	}

	@Override
	public void onError(ErrorStatus err) {
		PhonePlusLog.logError(Log.ERROR, this, "SMS login failed! code = " + err.getErrorCode());
		activity.exitApp();
	}
}
