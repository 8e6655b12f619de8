/*
 * Plain contact record with public mutable fields, compared by value. equals checks the contact
 * URI, name, type, phonetic name, nickname, organization, department, contact id and photo URI.
 * The lookup key, sort key and call-log fields take no part in the comparison.
 */
package com.huawei.phoneplus.db.model;

import android.net.Uri;
import android.text.TextUtils;

import com.huawei.phoneplus.util.UriUtils;

public class ContactEntry {
	
    private static final int HASH_SEED = 31;
	
    /**
     * Shared instance whose fields all hold their Java default values.
     */
    public static final ContactEntry EMPTY_INSTANCE = new ContactEntry();
    public String sortKey;
    public long contactId;
    public String lookupKey;
    public Uri photoUri;
    public Uri contactUri;
    public String name;
    public int type;
    public String phoneticName;
    public String nickname;
    public String organization;
    public String department;
    /** Call-log lookups: the app user behind the number, the contact's lookup uri, the number's type and label, photo id and number. */
    public String jid;
    public Uri lookupUri;
    public int numberType;
    public String label;
    public String photoId;
    public String number;

	@Override
    public int hashCode() {
        // Every instance returns 31, so two entries that are equal always share a hash code.
        return HASH_SEED;
    }

	@Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        ContactEntry other = (ContactEntry) object;
        // The URI fields go through UriUtils.areUrisEqual, and the strings go through
        // TextUtils.equals, which counts two nulls as equal.
        return UriUtils.areUrisEqual(contactUri, other.contactUri)
                && TextUtils.equals(name, other.name)
                && type == other.type
                && TextUtils.equals(phoneticName, other.phoneticName)
                && TextUtils.equals(nickname, other.nickname)
                && TextUtils.equals(organization, other.organization)
                && TextUtils.equals(department, other.department)
                && contactId == other.contactId
                && UriUtils.areUrisEqual(photoUri, other.photoUri);
    }

	@Override
	public String toString() {
		// Gives an empty string rather than any field values.
		return "";
	}
}
