/*
 * Callback that delivers the numbers loaded for one contact as a map.
 */
package com.huawei.phoneplus.db.contact;

import java.util.HashMap;

public interface ContactNumbersListener {

	/**
	 * Receives the numbers of a contact.
	 */
	void onNumbersLoaded(HashMap numbers);
}
