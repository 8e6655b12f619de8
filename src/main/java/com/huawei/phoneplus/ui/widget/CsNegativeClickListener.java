/*
 * Sends the registration SMS once the user confirms it.
 */
package com.huawei.phoneplus.ui.widget;

import android.content.DialogInterface;

/**
 * OK of the SMS confirm dialog (its positive button): the registration SMS goes out.
 */
class CsNegativeClickListener implements DialogInterface.OnClickListener {
	final RegisterLayout layout;

	CsNegativeClickListener(RegisterLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The dialog is closed first, so startSmsRegister runs with it already gone.
		dialog.dismiss();
		layout.startSmsRegister();
	}
}
