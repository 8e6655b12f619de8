/*
 * Click listener of the e-mail login tip: it closes the dialog, then asks the owning
 * DialtactsActivity to start login again.
 */
package com.huawei.phoneplus.ui;

import android.content.DialogInterface;

/**
 * "I know" on the e-mail login tip: the account was dropped, so login starts again.
 */
class ContactHandler implements DialogInterface.OnClickListener {

	final DialtactsActivity activity;

	ContactHandler(DialtactsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.startLogin();
	}
}
