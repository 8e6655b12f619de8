/*
 * Two static helpers for contact screens: a test for blank text, and a query of the raw-contacts
 * table that returns the contact id a raw contact belongs to.
 */
package com.huawei.phoneplus.ui.widget.contact;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.provider.ContactsContract.RawContacts;
import android.text.TextUtils;

public class EcTextUtils {

	public static boolean hasText(CharSequence text) {
		// Null, "" and whitespace-only text such as "   " all give false.
		return !TextUtils.isEmpty(text) && TextUtils.getTrimmedLength(text) > 0;
	}

	/**
	 * The contact a raw contact belongs to, or 0 when it is not found.
	 */
	public static long getContactId(ContentResolver resolver, long rawContactId) {
		// Querying the item URI of one raw contact gives at most one row, so only the first row is
		// read.
		Cursor cursor = resolver.query(ContentUris.withAppendedId(RawContacts.CONTENT_URI, rawContactId),
				new String[] { RawContacts.CONTACT_ID }, null, null, null);
		if (cursor == null) {
			return 0;
		}
		try {
			return cursor.moveToFirst() ? cursor.getLong(0) : 0;
		} finally {
			cursor.close();
		}
	}
}
