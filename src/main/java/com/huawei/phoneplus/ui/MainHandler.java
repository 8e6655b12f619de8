package com.huawei.phoneplus.ui;

import android.util.Log;

import com.huawei.cloudservice.ErrorStatus;
import com.huawei.phoneplus.logic.login.CloudSmsLoginHandler;
import com.huawei.phoneplus.util.PhonePlusLog;

/**
 * SMS quick-login callbacks of CloudSplashActivity. CloudSmsLoginHandler has already stored the
 * login when onResult comes; the splash then goes on as at start.
 */
class MainHandler extends CloudSmsLoginHandler {

	final CloudSplashActivity activity;

	MainHandler(CloudSplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(Object result) {
		PhonePlusLog.logInfo("CloudSplashActivity:: SMS login finished, loginInfo==" + result);
		activity.checkLoginAndProceed();
	}

	@Override
	public void onError(ErrorStatus err) {
		PhonePlusLog.logError(Log.ERROR, this, "SMS login failed! code = " + err.getErrorCode());
		activity.exitApp();
	}
}
