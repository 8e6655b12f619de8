/*
 * A dialog click listener that closes its dialog and then shuts the app down through
 * SystemManager, whichever button was pressed.
 */
package com.huawei.phoneplus.ui;

import android.content.DialogInterface;

import com.huawei.phoneplus.system.SystemManager;

/**
 * OK on the login error dialog of the main screen: the app ends.
 */
class CalllogKeyListener implements DialogInterface.OnClickListener {

	final DialtactsActivity activity;

	CalllogKeyListener(DialtactsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		SystemManager.getInstance().shutdown();
	}
}
