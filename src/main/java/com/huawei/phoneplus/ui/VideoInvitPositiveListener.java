/*
 * Button listener that dismisses the dialog, finishes the DialtactsActivity and then shuts the app
 * down through SystemManager.
 */
package com.huawei.phoneplus.ui;

import android.content.DialogInterface;

import com.huawei.phoneplus.system.SystemManager;

/**
 * OK on the low-memory warning: the app does not start.
 */
class VideoInvitPositiveListener implements DialogInterface.OnClickListener {

	final DialtactsActivity activity;

	VideoInvitPositiveListener(DialtactsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
		SystemManager.getInstance().shutdown();
	}
}
