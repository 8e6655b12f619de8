/*
 * Holds only the query target and columns: the raw contacts table and its id; no selection for
 * type, name or data set is defined here.
 */
package com.huawei.phoneplus.ui.contact.model;

import android.net.Uri;
import android.provider.ContactsContract.RawContacts;

/**
 * The query that tells whether an account (type, name and data set) holds raw contacts.
 */
public class AccountWithDataSet {

	public static final Uri QUERY_URI = RawContacts.CONTENT_URI;

	public static final String[] QUERY_PROJECTION = new String[] { RawContacts._ID };
}
