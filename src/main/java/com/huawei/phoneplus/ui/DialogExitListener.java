/*
 * Dialog button listener for SplashActivity: the dialog is dismissed first, then the splash's
 * exitApp runs.
 */
package com.huawei.phoneplus.ui;

import android.content.DialogInterface;

/**
 * OK of the splash error dialog: the app ends.
 */
class DialogExitListener implements DialogInterface.OnClickListener {

	final SplashActivity activity;

	DialogExitListener(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.exitApp();
	}
}
