package com.huawei.phoneplus.db.contact;

import java.util.HashMap;

/**
 * Receives a contact's numbers, grouped by key (Integer 1: the numbers of app users).
 */
public interface ContactPhoneMapListener {

	@SuppressWarnings("rawtypes")
	void onPhoneMapLoaded(HashMap phoneMap);
}
