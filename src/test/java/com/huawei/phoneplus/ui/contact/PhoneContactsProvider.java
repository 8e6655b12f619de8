package com.huawei.phoneplus.ui.contact;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.RawContacts;

/**
 * Test stand-in for the phone's contacts provider (authority com.android.contacts), which
 * Robolectric does not have: raw_contacts and data tables in memory. A raw contact is its own
 * contact (contact_id = _id), and every change of a raw contact or its data raises its version,
 * so stale edits fail the version check of a batch. Batches run through ContentProvider.applyBatch.
 */
public class PhoneContactsProvider extends ContentProvider {

    private static final int RAW_CONTACTS = 1;
    private static final int RAW_CONTACT = 2;
    private static final int RAW_CONTACT_DATA = 3;
    private static final int DATA = 4;
    private static final int CONTACT = 5;

    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(ContactsContract.AUTHORITY, "raw_contacts", RAW_CONTACTS);
        MATCHER.addURI(ContactsContract.AUTHORITY, "raw_contacts/#", RAW_CONTACT);
        MATCHER.addURI(ContactsContract.AUTHORITY, "raw_contacts/#/data", RAW_CONTACT_DATA);
        MATCHER.addURI(ContactsContract.AUTHORITY, "data", DATA);
        MATCHER.addURI(ContactsContract.AUTHORITY, "contacts/#", CONTACT);
    }

    private SQLiteDatabase db;

    public static PhoneContactsProvider register() {
        return org.robolectric.Robolectric.setupContentProvider(PhoneContactsProvider.class,
                ContactsContract.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER,"
                + " account_name TEXT, account_type TEXT, version INTEGER NOT NULL DEFAULT 1,"
                + " deleted INTEGER NOT NULL DEFAULT 0)");
        StringBuilder data = new StringBuilder("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " raw_contact_id INTEGER NOT NULL, mimetype TEXT, is_primary INTEGER DEFAULT 0,"
                + " is_super_primary INTEGER DEFAULT 0");
        for (int i = 1; i <= 14; i++) {
            data.append(", data").append(i).append(" TEXT");
        }
        db.execSQL(data.append(", data15 BLOB)").toString());
        db.execSQL("CREATE TRIGGER raw_contact_id AFTER INSERT ON raw_contacts BEGIN"
                + " UPDATE raw_contacts SET contact_id = NEW._id WHERE _id = NEW._id; END");
        for (String event : new String[] { "INSERT", "UPDATE", "DELETE" }) {
            String row = "DELETE".equals(event) ? "OLD" : "NEW";
            db.execSQL("CREATE TRIGGER data_" + event + " AFTER " + event + " ON data BEGIN"
                    + " UPDATE raw_contacts SET version = version + 1 WHERE _id = " + row
                    + ".raw_contact_id; END");
        }
        return true;
    }

    @Override
    public String getType(Uri uri) {
        switch (MATCHER.match(uri)) {
            case RAW_CONTACT:
                return RawContacts.CONTENT_ITEM_TYPE;
            case CONTACT:
                return Contacts.CONTENT_ITEM_TYPE;
            default:
                return null;
        }
    }

    private String table(Uri uri) {
        int match = MATCHER.match(uri);
        if (match == RAW_CONTACTS || match == RAW_CONTACT) {
            return "raw_contacts";
        }
        if (match == DATA) {
            return "data";
        }
        throw new IllegalArgumentException("unsupported uri " + uri);
    }

    private String where(Uri uri, String selection) {
        if (MATCHER.match(uri) != RAW_CONTACT) {
            return selection;
        }
        String id = "_id=" + ContentUris.parseId(uri);
        return selection == null ? id : id + " AND (" + selection + ")";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        if (MATCHER.match(uri) == RAW_CONTACT_DATA) {
            return db.rawQuery("SELECT contact_id, CAST(contact_id AS TEXT) AS lookup FROM raw_contacts"
                    + " WHERE _id=?", new String[] { uri.getPathSegments().get(1) });
        }
        return db.query(table(uri), projection, where(uri, selection), selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = db.insertOrThrow(table(uri), "raw_contacts".equals(table(uri)) ? RawContacts.ACCOUNT_NAME : null, values);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = db.update(table(uri), values, where(uri, selection), selectionArgs);
        if ("raw_contacts".equals(table(uri)) && !values.containsKey(RawContacts.VERSION)) {
            db.execSQL("UPDATE raw_contacts SET version = version + 1 WHERE " + where(uri, selection),
                    selectionArgs == null ? new Object[0] : selectionArgs);
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete(table(uri), where(uri, selection), selectionArgs);
    }
}
