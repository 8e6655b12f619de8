/*
 * Sets the invite button from the phone map that ContactDataLoader loads. A non-empty list under
 * key 1 hides the button. Otherwise the button is shown, with the activity as its click handler,
 * when the contact has a phone entry, and hidden when it has none.
 */
package com.huawei.phoneplus.ui.contact.detail;

import android.view.View;

import com.huawei.phoneplus.db.contact.ContactPhoneMapListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class InviteButtonVisibilityCallback implements
		ContactPhoneMapListener {
	InviteButtonVisibilityCallback(ContactDetailActivity contactDetailActivity) {
		activity = contactDetailActivity;
	}

	final ContactDetailActivity activity;

	@Override
	public void onPhoneMapLoaded(HashMap hashmap) {
		List onlineNumList = null;
		if (hashmap != null) {
			onlineNumList = new ArrayList();
			onlineNumList = (List) hashmap.get(Integer.valueOf(1));
			if(onlineNumList != null && onlineNumList.size() > 0){
				activity.inviteButton.setVisibility(View.GONE);
				return;
			}
		}
		if (activity.phoneNumbers.size() > 0) {
			// The values 0 and 8 are View.VISIBLE and View.GONE.
			activity.inviteButton.setVisibility(0);
			activity.inviteButton.setOnClickListener(activity);
		} else {
			activity.inviteButton.setVisibility(8);
		}
	}
}
