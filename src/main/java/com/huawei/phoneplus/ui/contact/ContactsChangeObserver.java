package com.huawei.phoneplus.ui.contact;

import android.database.ContentObserver;
import android.os.Handler;

import com.huawei.phoneplus.logic.contact.ContactManager;
import com.huawei.phoneplus.util.PhonePlusLog;

/**
 * This class is used to monitor the contact data change. When the data
 * changes and a cache exists, the contacts are rebuilt.
 */
class ContactsChangeObserver extends ContentObserver
{
	final ContactsListActivity activity;

	/**
	 * The handler decides which thread onChange runs on.
	 */
	ContactsChangeObserver(ContactsListActivity activity, Handler handler)
	{
		super(handler);
		this.activity = activity;
	}

	@Override
	public void onChange(boolean selfChange)
	{
		super.onChange(selfChange);
		// Rebuild only when a cache already exists; without one, the change is ignored.
		if (ContactManager.getInstance().getContactList() != null)
		{
			PhonePlusLog.logInfo("registContactObserver: mContactControl.buildPhoneplusContacts(true)");
			activity.mPresenter.buildPhoneplusContacts(null, true);
		}
	}

}
