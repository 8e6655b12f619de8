/*
 * Handles registration results posted to RegisterLayout's handler and updates its dialogs.
 */
package com.huawei.phoneplus.ui.widget;

import android.os.Handler;
import android.os.Message;

import com.huawei.phoneplus.R;
import com.huawei.phoneplus.util.PhonePlusLog;

/**
 * Handler of the register form. Message 2 ("failed") comes from the SMS login callback when the
 * registration fails: the wait dialog closes and the failure is shown, the form stays for a retry.
 */
class CsKeyListener extends Handler {
	final RegisterLayout layout;

	CsKeyListener(RegisterLayout layout) {
		this.layout = layout;
	}

	@Override
	public void handleMessage(Message msg) {
		// Any other message only reaches the base handler. The new dialog replaces layout.dialog,
		// and its OK only closes it.
		if (msg.what == 2) {
			PhonePlusLog.logInfo("RegisterLayout:: register " + msg.obj);
			if (layout.loadingDialog != null) {
				layout.loadingDialog.dismiss();
			}
			layout.dialog = layout.dialogBuilder
					.setTitle(R.string.register_alertdialog_title)
					.setMessage(R.string.network_connect_error)
					.setPositiveButton(android.R.string.ok, null).create();
			layout.dialog.show();
		}
		super.handleMessage(msg);
	}
}
