/*
 * Receives the loader's contact list and its name and id arrays, and stores all three in the
 * ContactManager singleton. It then posts the list to the controller's handler and sends message
 * 108 after that post.
 */
package com.huawei.phoneplus.ui.contact;

import java.util.ArrayList;

import com.huawei.phoneplus.db.contact.ContactListCallback;
import com.huawei.phoneplus.logic.contact.ContactManager;
import com.huawei.phoneplus.util.PhonePlusLog;

class CacheDataCallback implements ContactListCallback {

	final ContactControl controller;

	CacheDataCallback(ContactControl control) {
		controller = control;
	}

	@Override
	public void onContactsLoaded(ArrayList list, String[] names, int[] ids) {

		// A null list stores and posts nothing, even when the arrays are present.
		if (list != null) {
			PhonePlusLog.logInfo("ContactControl contactList get Cache data" + names);

			ContactManager.getInstance().setPhoneNumbers(names);
			ContactManager.getInstance().setPhoneIds(ids);
			ContactManager.getInstance().setContactList(list);
			controller.handler.post(new CacheRefreshRunnable(this, list));

			controller.handler.sendEmptyMessage(108);

		}
	}
}
