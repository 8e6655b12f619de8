package com.huawei.phoneplus.ui;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.huawei.phoneplus.util.PhonePlusLog;

/**
 * Receives the account-agent login result of SplashActivity's LoginManager: what 100 is success
 * (obj the LoginInfo, already stored in AppState with push on), 101 to 107 are failures.
 */
class SplashLoginHandler extends Handler {

	final SplashActivity activity;

	SplashLoginHandler(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		PhonePlusLog.logInfo(Log.ERROR, this, "SplashActivity login result = " + msg.what);
		if (100 == msg.what) {
			activity.startXmppService();
			activity.finish();
		} else {
			// 101 cancelled, 102 to 107 account agent errors
			activity.exitApp();
		}
	}
}
