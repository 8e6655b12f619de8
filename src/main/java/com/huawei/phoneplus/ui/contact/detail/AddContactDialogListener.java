/*
 * Handles the positive button of the detail screen's confirmation dialog. The click calls
 * saveContact, which deletes the contact and closes the screen.
 */
package com.huawei.phoneplus.ui.contact.detail;

import android.content.DialogInterface;

class AddContactDialogListener implements DialogInterface.OnClickListener {
	AddContactDialogListener(ContactDetailActivity contactDetailActivity) {
		activity = contactDetailActivity;
	}

	final ContactDetailActivity activity;

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		activity.saveContact();
	}
}
