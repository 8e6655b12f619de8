/*
 * Receives loaded contacts and hands them to ContactManager, then marks contact loading done in
 * the shared syncState bits and in the static DialtactsActivity.contactsLoaded flag. A null list
 * leaves all of this state unchanged.
 */
package com.huawei.phoneplus.ui;

import java.util.ArrayList;

import com.huawei.phoneplus.db.contact.ContactListCallback;
import com.huawei.phoneplus.logic.HandlerManager;
import com.huawei.phoneplus.logic.contact.ContactManager;
import com.huawei.phoneplus.util.PhonePlusLog;

class DialtactsContactLoadListener implements ContactListCallback {
	final DialtactsActivity activity;

	DialtactsContactLoadListener(DialtactsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onContactsLoaded(
			@SuppressWarnings({ "rawtypes", "unchecked" }) ArrayList list,
			String[] phoneNumbers, int[] phoneIds) {
		if (list != null) {
			ContactManager cm = ContactManager.getInstance();
			cm.setPhoneNumbers(phoneNumbers);
			cm.setPhoneIds(phoneIds);
			cm.setContactList(list);
			PhonePlusLog
					.logInfo("DialtactsActivity cache flag is "
							+ (int) cm.syncState);

			// Send the loading finished message once flag 0x10 is set as well.
			synchronized (ContactManager.queryLock) {
				// Example: a syncState of 0x10 becomes 0x11 and the message is sent, while 0
				// becomes 1 and nothing is sent yet.
				cm.syncState |= 1;
				if (16 == (cm.syncState & 0x10)) {
					HandlerManager.sendEmptyMessage(16, 1);
				}
			}

			DialtactsActivity.contactsLoaded = true;
		}
	}
}
