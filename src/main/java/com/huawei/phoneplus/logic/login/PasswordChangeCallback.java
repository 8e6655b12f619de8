/*
 * Adapts the SDK's reply to CloudLoginManager.changePassword into LoginListener calls. A finished
 * request is reported as success with the SDK bundle, and an error as a failure with its code and
 * reason.
 */
package com.huawei.phoneplus.logic.login;

import android.os.Bundle;

import com.huawei.cloudservice.CloudRequestHandler;
import com.huawei.cloudservice.ErrorStatus;
import com.huawei.phoneplus.util.PhonePlusLog;

/**
 * 
 * using actSDK
 */
class PasswordChangeCallback implements CloudRequestHandler {
	private final LoginListener callback;

	final CloudLoginManager outer;

	/**
	 * Constructor method.
	 * @param outerClass
	 * @param callback
	 */
	PasswordChangeCallback(CloudLoginManager outerClass,
			final LoginListener callback) {
		this.outer = outerClass;
		this.callback = callback;
	}

	@Override
	public void onFinish(Bundle bundle) {
		PhonePlusLog.logInfo(6, this,
				"changePassword:: onFinish: bundle = " + bundle);
		callback.onLoginSuccess(bundle);
	}

	@Override
	public void onError(ErrorStatus status) {
		PhonePlusLog.logInfo(6, this,
				"changePassword:: onError: error = " + status);
		// A null status is reported as error -200, so the listener always gets an answer.
		if (null != status) {
			callback.onLoginError(status.getErrorCode(), status.getErrorReason());
		} else {
			callback.onLoginError(-200,
					"Param error is null!");
		}
	}

}
