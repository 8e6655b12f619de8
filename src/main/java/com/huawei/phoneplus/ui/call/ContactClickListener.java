/*
 * Handles taps on a row's photo using the values captured when the row was bound, and does nothing
 * while the adapter is binding.
 */
package com.huawei.phoneplus.ui.call;

import android.net.Uri;
import android.view.View;

import com.huawei.phoneplus.ui.ContactActionHelper;
import com.huawei.phoneplus.ui.contact.quickcontact.PhoneQuickContact;

class ContactClickListener implements View.OnClickListener {
	final CallListAdapter adapter;
	private final long contactId;
	private final boolean showDetail;
	private final String number;
	private final Uri contactUri;
	private final Uri photoUri;

	ContactClickListener(CallListAdapter adapter, long contactId,
			boolean showDetail, String number, Uri contactUri,
			Uri photoUri) {
		this.adapter = adapter;
		this.contactId = contactId;
		this.showDetail = showDetail;
		this.number = number;
		this.contactUri = contactUri;
		this.photoUri = photoUri;
	}

	@Override
	public void onClick(View v) {
		if (adapter.clickable) {
			// Contact id -99 marks the special item and opens quick contact with no contact or
			// photo URI. Other rows show the number's action list when showDetail is set, or else
			// open quick contact for the contact and photo URIs.
			if(contactId !=-99){
                if (showDetail) {
                	ContactActionHelper.getInstance().showActions(adapter.activity, number);
                } else {
                    PhoneQuickContact.startQuickContact(adapter.activity, v, contactUri, 
                        null, photoUri);
                }
		}else{
                PhoneQuickContact.startQuickContact(adapter.activity, v, 
                    null, null, null);
			}
		}
	}
};
