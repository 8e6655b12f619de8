package com.huawei.phoneplus.db.contact;

import java.util.ArrayList;

/**
 * Receives the loaded contact list with its section names and the row count of each section.
 */
public interface ContactListCallback {

	@SuppressWarnings("rawtypes")
	void onContactsLoaded(ArrayList items, String[] sectionNames, int[] sectionCounts);
}
