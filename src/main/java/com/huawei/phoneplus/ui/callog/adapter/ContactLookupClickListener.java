/*
 * Opens a quick-contact panel for a call-log row that has a contact lookup URI.
 * CallLogViewAdapter.bindActionButtons attaches it to the row's photo, together with the contact's
 * photo URI.
 */
package com.huawei.phoneplus.ui.callog.adapter;

import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;

import com.huawei.phoneplus.ui.contact.quickcontact.PhoneQuickContact;
import com.huawei.phoneplus.util.AppState;

class ContactLookupClickListener implements View.OnClickListener {

	final CallLogViewAdapter adapter;
	private final Uri uri;
	private final Uri photoUri;

	ContactLookupClickListener(CallLogViewAdapter adapter, Uri uri, Uri photoUri) {
		this.adapter = adapter;
		this.uri = uri;
		this.photoUri = photoUri;
	}

	@Override
	public void onClick(View v) {

		// The stored URI is resolved again at tap time. If it no longer matches a contact,
		// lookupContact returns null and the tap does nothing.
		Uri lookupUri = ContactsContract.Contacts.lookupContact(
				AppState.appContext.getContentResolver(), this.uri);

		if (lookupUri != null) {
			PhoneQuickContact.startQuickContact(
					adapter.activity, v, lookupUri, null,this.photoUri);
		}
	}

}
