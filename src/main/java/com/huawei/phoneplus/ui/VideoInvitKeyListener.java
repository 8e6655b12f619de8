/*
 * Main-screen Handler that dispatches on msg.what. The splash message id kept in DialtactsActivity
 * starts login. LoginManager codes 100-108 drive login success, cancellation, errors and re-login.
 * The update codes drive the new-version prompt, the download progress dialog and the install of
 * the downloaded package.
 */
package com.huawei.phoneplus.ui;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.huawei.phoneplus.R;
import com.huawei.phoneplus.logic.beans.UpdateInfo;
import com.huawei.phoneplus.logic.update.UpdateHelper;
import com.huawei.phoneplus.system.SystemManager;
import com.huawei.phoneplus.util.AppState;
import com.huawei.phoneplus.util.PhonePlusLog;

/**
 * Handler of the main screen (HandlerManager id 11).
 * <ul>
 * <li>1001, 1 s after the splash: login starts.</li>
 * <li>LoginManager results: 100 logged in; 101 and 105 cancelled (the app ends); 102-104, 106,
 * 107 errors (error dialog).</li>
 * <li>108 from startPhonePlus while this screen runs: the token was dropped, login again.</li>
 * <li>Update check: 1 a newer version (obj UpdateInfo) asks whether to download it; 2, 7, 8 no
 * update or a failed check, nothing to show.</li>
 * <li>Download: 3 progress (arg1 of arg2 KB), 4 done (obj UpdateInfo) installs it, 0 and 6
 * failed, 9 done during a call.</li>
 * </ul>
 */
class VideoInvitKeyListener extends Handler {

	final DialtactsActivity activity;

	VideoInvitKeyListener(DialtactsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		PhonePlusLog.logInfo("DialtactsActivity handleMessage " + msg.what);
		// Checked before the switch, so the splash id wins even if it equals one of the codes
		// below.
		if (msg.what == activity.splashMessageId) {
			activity.startLogin();
			return;
		}
		switch (msg.what) {
		case 100:
			activity.onLoginSucceeded();
			break;
		case 101:
		case 105:
			PhonePlusLog.logInfo(Log.ERROR, this, "The login was cancelled, exit!");
			SystemManager.getInstance().shutdown();
			break;
		case 102:
		case 103:
		case 104:
		case 106:
		case 107:
			activity.showErrorDialog(activity.getString(R.string.network_connect_error));
			break;
		case 108:
			// The flag is set before startLogin, so it is already true while that login runs.
			activity.hasToLogin = true;
			activity.startLogin();
			break;
		case 1:
			// Stored app-wide so the update dialog's listeners can later call isForcedUpdate on
			// it.
			AppState.serverConfig = (UpdateInfo) msg.obj;
			activity.showExitDialog();
			break;
		case 3:
			if (activity.downloadProgressDialog != null) {
				// The maximum is set before the progress each time. For example, arg1 512 of arg2
				// 2048 shows a quarter.
				activity.downloadProgressDialog.setMax(msg.arg2);
				activity.downloadProgressDialog.setProgress(msg.arg1);
			}
			break;
		case 4:
			// Every download outcome checks the dialog for null, because the field can be unset
			// when a result arrives.
			if (activity.downloadProgressDialog != null) {
				activity.downloadProgressDialog.dismiss();
			}
			// The package is installed only when verifyApk accepts the UpdateInfo; otherwise the
			// dialog is just closed.
			if (activity.appUpdater.verifyApk((UpdateInfo) msg.obj)) {
				activity.appUpdater.installUpdate();
			}
			break;
		case 0:
		case 6:
			if (activity.downloadProgressDialog != null) {
				activity.downloadProgressDialog.dismiss();
			}
			UpdateHelper.showToast(R.string.download_apk_error_tip);
			break;
		case 9:
			if (activity.downloadProgressDialog != null) {
				activity.downloadProgressDialog.dismiss();
			}
			break;
		// Codes with no case, including 2, 7 and 8, are dropped.
		default:
			break;
		}
	}
}
