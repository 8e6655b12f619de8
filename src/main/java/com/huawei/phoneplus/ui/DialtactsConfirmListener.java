/*
 * Handles the positive button of an update dialog. It shows the download progress, then either
 * installs a local APK at once with the bar shown full, or starts a download that reports to the
 * activity's uiHandler.
 */
package com.huawei.phoneplus.ui;

import android.content.DialogInterface;

import com.huawei.phoneplus.logic.update.UpdateHelper;
import com.huawei.phoneplus.util.AppState;

class DialtactsConfirmListener implements DialogInterface.OnClickListener {
	final DialtactsActivity activity;

	DialtactsConfirmListener(DialtactsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.showDownloadProgress();
		if (UpdateHelper.checkNeedUpdate()) {
			if (activity.downloadProgressDialog != null) {
				activity.downloadProgressDialog.setMax(100);
				activity.downloadProgressDialog.setProgress(100);
			}
			activity.appUpdater.installLocalApk();
		} else {
			activity.appUpdater.downloadApk(AppState.appContext,
					activity.uiHandler);
		}
	}
}
