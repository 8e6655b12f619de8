/*
 * Listener interface for a contact deletion: implementers receive no data, only the two points in
 * time.
 */
package com.huawei.phoneplus.db.contact;

public interface ContactCallback {

	/**
	 * Called before contacts are deleted.
	 */
	void onPreDeleteContact();

	/**
	 * Called once the contacts are deleted.
	 */
	void onPostDeleteContact();
}
