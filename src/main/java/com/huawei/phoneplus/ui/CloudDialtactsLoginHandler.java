/*
 * Receives the result of the cloud account login started for CloudDialtactsActivity. A success
 * logs the result and calls back into the activity, while every error code shuts the app down
 * through SystemManager; removing an account is ignored.
 */
package com.huawei.phoneplus.ui;

import android.util.Log;

import com.huawei.cloudservice.CloudAccount;
import com.huawei.cloudservice.ErrorStatus;
import com.huawei.phoneplus.logic.login.CloudLoginHandler;
import com.huawei.phoneplus.system.SystemManager;
import com.huawei.phoneplus.util.PhonePlusLog;

class CloudDialtactsLoginHandler extends CloudLoginHandler {

	final CloudDialtactsActivity activity;

	CloudDialtactsLoginHandler(CloudDialtactsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAccountRemoved(CloudAccount[] accounts, int removedIndex) {
	}

	@Override
	public void onResult(Object result) {
		PhonePlusLog
				.logInfo("CloudDialtactsActivity:: Login successfully, loginInfo=="
						+ result);
		activity.onLoginSucceeded();
	}

	@Override
	public void onError(ErrorStatus err) {
		// Both branches end in shutdown, and code 3002 only changes the log message, so any other
		// code, known or not, takes the default branch.
		switch (err.getErrorCode()) {
		case 3002: {
			// 用户取消添加帐号操作
			PhonePlusLog
					.logInfo(Log.ERROR, this,
							"The operation logging the account agent was cannelled! ");
			SystemManager.getInstance().shutdown();
			break;
		}
		default:
			PhonePlusLog.logError(Log.ERROR, this, "Account Agent Login failed!");
			SystemManager.getInstance().shutdown();
			break;
		}
	}

}
