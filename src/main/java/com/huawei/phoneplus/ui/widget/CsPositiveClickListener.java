/*
 * Closes the SMS confirm dialog without touching the register form or sending anything.
 */
package com.huawei.phoneplus.ui.widget;

import android.content.DialogInterface;

/**
 * Cancel of the SMS confirm dialog (its negative button): the form stays as it is.
 */
class CsPositiveClickListener implements DialogInterface.OnClickListener {
	final RegisterLayout layout;

	CsPositiveClickListener(RegisterLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
