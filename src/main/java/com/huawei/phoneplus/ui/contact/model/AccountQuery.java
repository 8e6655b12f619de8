/*
 * Holds only the query target and projection: the raw contacts table and its id column; no
 * selection is defined here.
 */
package com.huawei.phoneplus.ui.contact.model;

import android.net.Uri;
import android.provider.ContactsContract.RawContacts;

/**
 * The query that tells whether an account type holds raw contacts.
 */
public class AccountQuery {

	public static final Uri CONTENT_URI = RawContacts.CONTENT_URI;

	public static final String[] PROJECTION = new String[] { RawContacts._ID };
}
