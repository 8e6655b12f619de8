/*
 * Handler that turns LoginManager result codes into SplashActivity's next step. The code is
 * msg.what, and a successful login carries its LoginInfo in msg.obj.
 */
package com.huawei.phoneplus.ui;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.huawei.phoneplus.R;
import com.huawei.phoneplus.logic.beans.LoginInfo;
import com.huawei.phoneplus.util.AppState;
import com.huawei.phoneplus.util.PhonePlusLog;

/**
 * LoginManager results for SplashActivity: 100 with the LoginInfo hands it to the XMPP service and
 * closes the splash; 101 and 105 (the user cancelled) end the app; the other codes (102-104,
 * 106-107) show the error dialog, whose OK ends the app.
 */
class SplashLoginHandler extends Handler {

	final SplashActivity activity;

	SplashLoginHandler(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		PhonePlusLog.logInfo(Log.ERROR, this, "SplashActivity:: login result " + msg.what);
		switch (msg.what) {
		case 100:
			// The LoginInfo is stored in the shared AppState reference before the XMPP service is
			// started and before the splash finishes.
			AppState.currentLoginInfo.getAndSet((LoginInfo) msg.obj);
			activity.startXmppService();
			activity.finish();
			break;
		case 101:
		case 105:
			activity.exitApp();
			break;
		case 102:
		case 103:
		case 104:
		case 106:
		case 107:
			activity.showErrorDialog(activity.getString(R.string.network_connect_error));
			break;
		default:
			// Codes outside 100-107 fall through to Handler's default handleMessage, which does
			// nothing.
			super.handleMessage(msg);
			break;
		}
	}
}
