/*
 * Receives the account SDK's login callbacks for a CloudSplashActivity and turns them into the
 * splash's next step. A result starts the XMPP service and then closes the splash. An error logs
 * its code and ends the app.
 */
package com.huawei.phoneplus.ui;

import android.util.Log;

import com.huawei.cloudservice.CloudAccount;
import com.huawei.cloudservice.ErrorStatus;
import com.huawei.phoneplus.logic.login.CloudLoginHandler;
import com.huawei.phoneplus.util.PhonePlusLog;

/**
 * Account SDK login result for CloudSplashActivity: the stored login info is handed to the XMPP
 * service and the splash closes; an error ends the app.
 */
class CloudSplashLoginHandler extends CloudLoginHandler {

	final CloudSplashActivity activity;

	CloudSplashLoginHandler(CloudSplashActivity activity) {
		this.activity = activity;
	}

	/**
	 * Account removal is ignored on the splash.
	 */
	@Override
	public void onAccountRemoved(CloudAccount[] accounts, int removedIndex) {
	}

	@Override
	public void onResult(Object result) {
		PhonePlusLog.logInfo("CloudSplashActivity:: Login successfully, loginInfo==" + result);
		// The result object is only logged. The XMPP service is started while the splash is still
		// alive, and the splash finishes only after that.
		activity.startXmppService();
		activity.finish();
	}

	@Override
	public void onError(ErrorStatus err) {
		PhonePlusLog.logError(Log.ERROR, this, "Account Agent Login failed! code = "
				+ err.getErrorCode());
		activity.exitApp();
	}
}
