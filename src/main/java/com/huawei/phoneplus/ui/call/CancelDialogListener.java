/*
 * Dialog button handler that closes the dial pad through DialPadActivity.exitDialpad, whichever
 * button was pressed.
 */
package com.huawei.phoneplus.ui.call;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
	final DialPadActivity activity;

	CancelDialogListener(DialPadActivity act) {
		activity = act;
	}

	public void onClick(DialogInterface dialog, int which) {
		activity.exitDialpad();
	}
}
