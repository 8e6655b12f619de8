/*
 * Dispatches the tapped number from the chooser dialog; which indexes selectedNumbers, the list
 * the dialog items were built from in order.
 */
package com.huawei.phoneplus.ui.contact;

import android.content.DialogInterface;

/**
 * Dialog click for numbers
 * 
 */

class NumberPickListener implements android.content.DialogInterface.OnClickListener {

	final ContactControl controller;

	NumberPickListener(ContactControl control) {
		controller = control;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		controller.dispatchNumber((String) controller.selectedNumbers.get(which));
		dialog.dismiss();
	}
}
