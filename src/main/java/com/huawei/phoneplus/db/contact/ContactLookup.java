package com.huawei.phoneplus.db.contact;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.PhoneLookup;
import android.text.TextUtils;

import com.huawei.phoneplus.db.CursorCloser;
import com.huawei.phoneplus.db.model.ContactEntry;
import com.huawei.phoneplus.util.AppState;
import com.huawei.phoneplus.util.PhonePlusLog;
import com.huawei.phoneplus.util.UriUtils;

/**
 * Looks up the phone's contact for a number (PhoneLookup), with the contact's organization and
 * phonetic name. A number no contact has, or a failed query, gives null.
 */
public class ContactLookup {

    private static final String[] PHONE_LOOKUP_PROJECTION = new String[] { PhoneLookup._ID,
            PhoneLookup.DISPLAY_NAME, PhoneLookup.TYPE, PhoneLookup.LABEL, PhoneLookup.NUMBER,
            PhoneLookup.PHOTO_ID, PhoneLookup.LOOKUP_KEY, PhoneLookup.PHOTO_URI };

    private final String defaultRegion;

    public ContactLookup(String defaultRegion) {
        this.defaultRegion = defaultRegion;
    }

    public ContactEntry lookupNumber(String number, String region) {
        if (TextUtils.isEmpty(number)) {
            return null;
        }
        ContentResolver resolver = AppState.appContext.getContentResolver();
        Uri uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        ContactEntry entry = null;
        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, PHONE_LOOKUP_PROJECTION, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                entry = new ContactEntry();
                entry.contactId = cursor.getLong(0);
                entry.name = cursor.getString(1);
                entry.type = cursor.getInt(2);
                entry.label = cursor.getString(3);
                entry.numberType = entry.type;
                entry.number = cursor.getString(4);
                entry.photoId = cursor.getString(5);
                entry.lookupKey = cursor.getString(6);
                entry.photoUri = UriUtils.parseUriOrNull(cursor.getString(7));
                entry.contactUri = Contacts.getLookupUri(entry.contactId, entry.lookupKey);
                entry.lookupUri = entry.contactUri;
            }
        } catch (Exception e) {
            PhonePlusLog.logInfo(8, this, "lookupNumber (region " + (region == null ? defaultRegion : region)
                    + ") --> " + e.getMessage());
        } finally {
            CursorCloser.close(cursor);
        }
        if (entry != null) {
            readNameDetails(resolver, entry);
        }
        return entry;
    }

    private void readNameDetails(ContentResolver resolver, ContactEntry entry) {
        Cursor cursor = null;
        try {
            cursor = resolver.query(Data.CONTENT_URI, new String[] { Data.MIMETYPE,
                    StructuredName.PHONETIC_FAMILY_NAME, StructuredName.PHONETIC_GIVEN_NAME,
                    Organization.COMPANY, Organization.DEPARTMENT }, Data.CONTACT_ID + " = ? AND "
                    + Data.MIMETYPE + " IN (?, ?)", new String[] { String.valueOf(entry.contactId),
                    StructuredName.CONTENT_ITEM_TYPE, Organization.CONTENT_ITEM_TYPE }, null);
            while (cursor != null && cursor.moveToNext()) {
                if (StructuredName.CONTENT_ITEM_TYPE.equals(cursor.getString(0))) {
                    String phonetic = join(cursor.getString(1), cursor.getString(2));
                    if (!TextUtils.isEmpty(phonetic)) {
                        entry.phoneticName = phonetic;
                    }
                } else {
                    entry.organization = cursor.getString(3);
                    entry.department = cursor.getString(4);
                }
            }
        } catch (Exception e) {
            PhonePlusLog.logInfo(8, this, "readNameDetails --> " + e.getMessage());
        } finally {
            CursorCloser.close(cursor);
        }
    }

    private static String join(String family, String given) {
        if (TextUtils.isEmpty(family)) {
            return given;
        }
        return TextUtils.isEmpty(given) ? family : family + " " + given;
    }
}
