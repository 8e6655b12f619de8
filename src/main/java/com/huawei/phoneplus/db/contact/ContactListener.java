/*
 * Callback that hands one fully loaded contact to the code that asked for it.
 */
package com.huawei.phoneplus.db.contact;

import com.huawei.phoneplus.db.model.ContactInfo;

public interface ContactListener {

	/**
	 * Receives a contact once its details are loaded.
	 */
	void onContactLoaded(ContactInfo contact);
}
