/*
 * Callback through which a contact list load hands back its items together with the data for its
 * section index.
 */
package com.huawei.phoneplus.db.contact;

import java.util.ArrayList;

public interface ContactListCallback {

	/**
	 * Receives the loaded contact list with its section names and the number of items in each
	 * section.
	 */
	void onContactsLoaded(ArrayList list, String[] sectionNames, int[] sectionCounts);
}
