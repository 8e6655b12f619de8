/*
 * Receives the loaded contact, stores it on the activity and posts message 1, so DetailHandler
 * calls refreshContact on the handler's own thread.
 */
package com.huawei.phoneplus.ui.contact.detail;

import com.huawei.phoneplus.db.contact.ContactListener;
import com.huawei.phoneplus.db.model.ContactInfo;

class ContactLoadCallback implements ContactListener {
	ContactLoadCallback(ContactDetailActivity contactDetailActivity) {
		activity = contactDetailActivity;
	}

	final ContactDetailActivity activity;

	@Override
	public void onContactLoaded(ContactInfo contactinfo) {
		activity.contact = contactinfo;
		activity.handler.sendEmptyMessage(1);
	}
}
