/*
 * Result callback of the push agent's status query. Any result that is not an Integer is read as
 * status 2. Only status 1 asks PushManager to start the agent, using the application context.
 */
package com.huawei.phoneplus.ui;

import com.huawei.phoneplus.logic.ResultCallback;
import com.huawei.phoneplus.logic.push.PushManager;
import com.huawei.phoneplus.util.AppState;
import com.huawei.phoneplus.util.PhonePlusLog;

/**
 * Push agent status for the main screen, delivered on a background thread: 0 on, 1 off (it is
 * asked to start), 2 not installed.
 */
class FusionField implements ResultCallback {

	final DialtactsActivity activity;

	FusionField(DialtactsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(Object result) {
		// For example, a null result gives status 2, and nothing is started.
		int status = (result instanceof Integer) ? ((Integer) result).intValue() : 2;
		PhonePlusLog.logInfo("DialtactsActivity:: push agent status = " + status);
		if (status == 1) {
			PushManager.getInstance().startPushAgent(AppState.appContext);
		}
	}
}
