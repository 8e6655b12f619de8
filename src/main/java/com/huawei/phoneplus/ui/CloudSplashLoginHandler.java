package com.huawei.phoneplus.ui;

import android.util.Log;

import com.huawei.cloudservice.CloudAccount;
import com.huawei.cloudservice.ErrorStatus;
import com.huawei.phoneplus.logic.login.CloudLoginHandler;
import com.huawei.phoneplus.util.PhonePlusLog;

/**
 * Account SDK login callbacks of CloudSplashActivity. CloudLoginHandler has already stored the
 * login when onResult comes; the splash then goes on as at start.
 */
class CloudSplashLoginHandler extends CloudLoginHandler {

	final CloudSplashActivity activity;

	CloudSplashLoginHandler(CloudSplashActivity activity) {
		this.activity = activity;
	}

	/**
	 * Account removal is ignored on this screen.
	 */
	@Override
	public void onAccountRemoved(CloudAccount[] accounts, int removedIndex) {
	}

	@Override
	public void onResult(Object result) {
		PhonePlusLog.logInfo("CloudSplashActivity:: Login successfully, loginInfo==" + result);
		activity.checkLoginAndProceed();
	}

	@Override
	public void onError(ErrorStatus err) {
		PhonePlusLog.logError(Log.ERROR, this, "Account SDK login failed! code = " + err.getErrorCode());
		activity.exitApp();
	}
}
