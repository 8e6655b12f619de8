/*
 * Callback that delivers one contact's numbers grouped in a map by kind.
 */
package com.huawei.phoneplus.db.contact;

import java.util.HashMap;

public interface ContactPhoneMapListener {

	/**
	 * Receives the numbers of a contact keyed by kind.
	 */
	void onPhoneMapLoaded(HashMap phoneMap);
}
