/*
 * IntentService that, for the clear-missed-calls action only, sets NEW to 0 on the app provider's
 * rows where NEW is 1 and type is 103, then cancels the missed-call notification through
 * NotificationHelper.
 */
package com.huawei.phoneplus.logic.calllog;

import android.app.IntentService;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.CallLog;

import com.huawei.phoneplus.db.callog.CallLogProvider;
import com.huawei.phoneplus.logic.call.NotificationHelper;
import com.huawei.phoneplus.util.PhonePlusLog;

public class ClearMissedCallsHelper extends IntentService {
	public static final String ACTION_CLEAR_MISSED_CALLS = "com.huawei.phoneplus.intent.CLEAR_MISSED_CALLS";

	public ClearMissedCallsHelper() {
		super(ClearMissedCallsHelper.class.getSimpleName());
	}

	@Override
	public void onCreate() {
		PhonePlusLog.logInfo(4, this, "ClearMissedCallsHelper onCreate!");
		super.onCreate();
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		PhonePlusLog.logInfo(4, this, "ClearMissedCallsHelper onHandleIntent!");
		// Runs on the IntentService worker thread, and any other action is ignored. Unlike
		// CallLogManager.clearNewFlag, this leaves the system call log unchanged.
		if (ACTION_CLEAR_MISSED_CALLS.equals(intent.getAction())) {
			ContentValues values = new ContentValues();
			values.put(CallLog.Calls.NEW, 0);
			StringBuilder whereString = new StringBuilder().append(CallLog.Calls.NEW).append(" = 1 AND ").append(CallLog.Calls.TYPE).append(" = ?");
			String[] args = new String[] { Integer.toString(103) };
			getContentResolver().update(CallLogProvider.CONTENT_URI, values, whereString.toString(), args);
			// 取消未接来电的消息通知
			NotificationHelper.getInstance().cancelMissedCallNotification();
		}
	}

}
