/*
 * Handles phone menu clicks: index i picks numbers[i] from the same array the menu shows and
 * passes it to the activity's callNumber.
 */
package com.huawei.phoneplus.ui.contact.detail;

import com.huawei.phoneplus.ui.widget.ActionMenuListener;

class PhoneNumberMenuCallback implements ActionMenuListener {
	PhoneNumberMenuCallback(ContactDetailActivity contactDetailActivity,
			String as[]) {
		activity = contactDetailActivity;
		numbers = as;
	}

	final ContactDetailActivity activity;
	private final String numbers[];

	@Override
	public void onItemClick(int i) {
		String contactNumber = numbers[i];
		activity.callNumber(contactNumber);
	}
}
