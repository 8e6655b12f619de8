package com.huawei.phoneplus.db.contact;

import com.huawei.phoneplus.db.model.ContactInfo;

/**
 * Receives one contact's details once they are loaded.
 */
public interface ContactListener {

	void onContactLoaded(ContactInfo contactInfo);
}
