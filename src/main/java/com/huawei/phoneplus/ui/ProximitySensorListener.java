/*
 * Click handler for a dialog that closes the dialog whatever button index is passed in.
 */
package com.huawei.phoneplus.ui;

import android.content.DialogInterface;

/**
 * "Cancel" on the WLAN sleep tip.
 */
class ProximitySensorListener implements DialogInterface.OnClickListener {

	final DialtactsActivity activity;

	/**
	 * Stores the activity supplied by whoever creates this listener.
	 */
	ProximitySensorListener(DialtactsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
