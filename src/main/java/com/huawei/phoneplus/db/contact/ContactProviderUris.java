/*
 * Keeps the platform contacts content uri in one constant, so every observer registers on the same
 * uri.
 */
package com.huawei.phoneplus.db.contact;

import android.net.Uri;
import android.provider.ContactsContract;

/**
 * The uri the contact screens observe for changes of the device contacts.
 */
public class ContactProviderUris {

	public static final Uri CONTACTS_URI = ContactsContract.Contacts.CONTENT_URI;
}
