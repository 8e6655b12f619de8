/*
 * Resolves a phone number to the device contact that owns it by querying the contacts provider's
 * phone lookup filter, and fills a ContactEntry from the first matching row. The row is read by
 * column position, so it depends on the column order of
 * ContactDataHelper.getPhoneListProjection(). Any failure is logged and reported as null, and the
 * cursor is closed in every case.
 */
package com.huawei.phoneplus.db.contact;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.PhoneLookup;
import android.text.TextUtils;

import com.huawei.phoneplus.contact.ContactDataHelper;
import com.huawei.phoneplus.db.CursorCloser;
import com.huawei.phoneplus.db.model.ContactEntry;
import com.huawei.phoneplus.util.AppState;
import com.huawei.phoneplus.util.PhonePlusLog;

/**
 * Finds the system contact that owns a phone number (PhoneLookup).
 */
public class ContactLookup {

	/**
	 * Region named in the failure log when the caller passes none.
	 */
	private final String defaultRegion;

	public ContactLookup(String defaultRegion) {
		this.defaultRegion = defaultRegion;
	}

	/**
	 * Returns the contact of the number, or null when no contact has it. The region is only
	 * logged: the provider matches numbers itself.
	 */
	public ContactEntry lookupNumber(String number, String region) {
		if (TextUtils.isEmpty(number)) {
			return null;
		}
		// The number is encoded as one path segment, so characters such as '+', '#' or spaces
		// cannot change the shape of the uri.
		Uri uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
		Cursor cursor = null;
		try {
			cursor = AppState.appContext.getContentResolver().query(uri,
					ContactDataHelper.getPhoneListProjection(), null, null, null);
			// A missing cursor and a cursor with no rows both end in null, the same as an empty
			// number.
			if (cursor == null || !cursor.moveToFirst()) {
				return null;
			}
			ContactEntry entry = new ContactEntry();
			entry.contactId = cursor.getLong(0);
			entry.name = cursor.getString(1);
			entry.numberType = cursor.getInt(2);
			// Both fields carry the same number type, so readers of either field see one value.
			entry.type = entry.numberType;
			entry.label = cursor.getString(3);
			entry.number = cursor.getString(4);
			entry.photoId = cursor.getString(5);
			entry.lookupKey = cursor.getString(6);
			// Both uris are built from the row's id and lookup key rather than read from the
			// provider, so they always agree with that id and key.
			entry.contactUri = ContentUris.withAppendedId(Contacts.CONTENT_URI, entry.contactId);
			entry.lookupUri = Contacts.getLookupUri(entry.contactId, entry.lookupKey);
			ContactDataHelper.readPhotoUri(entry, cursor);
			return entry;
		} catch (Exception e) {
			PhonePlusLog.logInfo(8, this, "lookupNumber " + (region != null ? region : defaultRegion)
					+ " --> " + e.getMessage());
			return null;
		} finally {
			CursorCloser.close(cursor);
		}
	}
}
