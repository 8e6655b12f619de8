/*
 * Turns a loaded phone map into the controller's shared selectedNumbers list. Every value list is
 * flattened in map order, nulls are skipped, and the controller then dispatches the selection.
 */
package com.huawei.phoneplus.ui.contact;

import com.huawei.phoneplus.db.contact.ContactPhoneMapListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

class ContactPhoneMapCallback implements ContactPhoneMapListener {
	ContactPhoneMapCallback(ContactControl contactControl) {
		controller = contactControl;
	}

	final ContactControl controller;

	@Override
	public void onPhoneMapLoaded(HashMap hashMap) {
		controller.selectedNumbers.clear();
		if(hashMap == null || hashMap.isEmpty()) {
			return;
		}
		for (
				Iterator iterator = hashMap.entrySet().iterator(); iterator.hasNext();)
			for (Iterator iterator1 = ((ArrayList) ((Map.Entry) iterator.next())
					.getValue()).iterator(); iterator1.hasNext();) {
				String s1 = (String) iterator1.next();
				// contains is a linear scan, so a number found under several keys is kept once, at
				// its first position.
				if ((s1 != null) && (!controller.selectedNumbers.contains(s1)))
					controller.selectedNumbers.add(s1);
			}

		controller.dispatchSelectedNumber();
	}
}
