/*
 * A started, unbound service that asks the active login manager for the stored account and leaves
 * the outcome to LoginResultHandler.
 */
package com.huawei.phoneplus.logic.login;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.huawei.phoneplus.util.PhonePlusLog;
import com.huawei.phoneplus.util.ReflectionUtils;

/**
 * Logs in again without a screen: started by LoginReceiver and BindPhoneBroadcastReceiver when the
 * account or the bound number changed. The stored account is fetched off the main thread and
 * LoginResultHandler starts the XMPP service with it (or only stops this service when it has no
 * token).
 */
public class LoginService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind to it; it can only be started.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		PhonePlusLog.logInfo("LoginService:: onStartCommand, fetch the logged account");
		ReflectionUtils.getActiveLoginManager().fetchAccountAsync(this,
				new LoginResultHandler(this));
		// The fetch is asynchronous, so this returns at once; not sticky means the system does not
		// restart the service by itself after the process is killed.
		return START_NOT_STICKY;
	}
}
