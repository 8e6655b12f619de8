/*
 * Dispatches messages for the email recovery screen: message code 1 calls the activity's response
 * handler, any other code is ignored, and the base Handler processing follows in all cases.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.password;

import android.os.Handler;
import android.os.Message;

class FindpwdByEmailHandler extends Handler {

	final FindpwdbyEmailActivity activity;

	FindpwdByEmailHandler(FindpwdbyEmailActivity findpwdbyEmailActivity) {
		activity = findpwdbyEmailActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1:
				activity.handleEmailResponse();
				break;
			default:
				break;
		}
		super.handleMessage(msg);
	}
}
