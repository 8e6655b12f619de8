/*
 * Dispatches messages for the first recovery step: message code 1 makes the activity check the
 * account, and all other codes go straight to the base Handler.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.password;

import android.os.Handler;
import android.os.Message;

class FindpwdStep1Handler extends Handler {

	final FindpwdStep1Activity activity;

	FindpwdStep1Handler(FindpwdStep1Activity findpwdStep1Activity) {
		activity = findpwdStep1Activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1:
				activity.checkAccount();
				break;
		}
		super.handleMessage(msg);
	}

}
