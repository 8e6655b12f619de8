package com.huawei.phoneplus.db.contact;

import java.util.HashMap;

/**
 * Receives a contact's numbers, grouped by key.
 */
public interface ContactNumbersListener {

	@SuppressWarnings("rawtypes")
	void onNumbersLoaded(HashMap numbers);
}
