package com.huawei.phoneplus.db.contact;

/**
 * Told before and after contacts are deleted (ContactManager.deleteContacts).
 */
public interface ContactCallback {

	void onPreDeleteContact();

	void onPostDeleteContact();
}
