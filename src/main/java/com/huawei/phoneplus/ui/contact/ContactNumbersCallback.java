/*
 * Rebuilds the controller's shared selectedNumbers list from a map of number lists. Every list's
 * entries are flattened into it, with nulls and duplicates dropped, and then the controller
 * dispatches the result.
 */
package com.huawei.phoneplus.ui.contact;

import com.huawei.phoneplus.db.contact.ContactNumbersListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

class ContactNumbersCallback implements ContactNumbersListener {
	ContactNumbersCallback(ContactControl contactControl) {
		controller = contactControl;
	}

	final ContactControl controller;

	@Override
	public void onNumbersLoaded(HashMap hashMap) {
		// The list is cleared first, so a null or empty map leaves the selection empty and also
		// skips the dispatch.
		controller.selectedNumbers.clear();
		if(hashMap == null || hashMap.isEmpty()) {
			return;
		}
		for (
				Iterator iterator = hashMap.entrySet().iterator(); iterator.hasNext();)
			for (Iterator iterator1 = ((ArrayList) ((Map.Entry) iterator.next())
					.getValue()).iterator(); iterator1.hasNext();) {
				String s1 = (String) iterator1.next();
				if ((s1 != null) && (!controller.selectedNumbers.contains(s1)))
					controller.selectedNumbers.add(s1);
			}

		controller.dispatchSelectedNumber();
	}
}
