/*
 * Stand-in for the phone's contacts provider (ContactsContract, authority com.android.contacts),
 * which the Android host has and Robolectric lacks: contacts, raw contacts and data rows in an
 * in-memory database, read through views that carry the column names of ContactsContract. A raw
 * contact inserted without a contact gets one of its own; every change of a raw contact or its data
 * raises its version, so a batch whose version check is stale fails. Batches run through
 * ContentProvider.applyBatch. Like the real provider it notifies the changed uri on insert, update
 * and delete.
 */
package com.huawei.phoneplus.ui.contact;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;

import java.util.Arrays;
import java.util.List;

import org.robolectric.Robolectric;

public class PhoneContactsProvider extends ContentProvider {

    private SQLiteDatabase db;

    public static PhoneContactsProvider register() {
        return Robolectric.setupContentProvider(PhoneContactsProvider.class, ContactsContract.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, display_name TEXT, lookup TEXT,"
                + " sort_key TEXT, photo_uri TEXT, photo_id INTEGER, starred INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY, contact_id INTEGER,"
                + " account_name TEXT, account_type TEXT, data_set TEXT, version INTEGER NOT NULL DEFAULT 1,"
                + " deleted INTEGER NOT NULL DEFAULT 0)");
        db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY, raw_contact_id INTEGER, mimetype TEXT,"
                + " data1 TEXT, data2 TEXT, data3 TEXT, data4 TEXT, data5 TEXT, data6 TEXT, data7 TEXT,"
                + " data8 TEXT, data9 TEXT, data10 TEXT, data11 TEXT, data12 TEXT, data13 TEXT, data14 TEXT,"
                + " data15 BLOB, is_primary INTEGER DEFAULT 0, is_super_primary INTEGER DEFAULT 0)");
        // Every raw contact inserted without a contact id gets a new contact of its own, whereas
        // the real provider's aggregator may join it to an existing contact, such as one with the
        // same name.
        db.execSQL("CREATE TRIGGER raw_contact_own_contact AFTER INSERT ON raw_contacts WHEN NEW.contact_id IS NULL"
                + " BEGIN INSERT INTO contacts (lookup) VALUES (NULL);"
                + " UPDATE raw_contacts SET contact_id = last_insert_rowid() WHERE _id = NEW._id;"
                + " UPDATE contacts SET lookup = 'lookup' || _id WHERE _id = last_insert_rowid(); END");
        for (String event : new String[] { "INSERT", "UPDATE", "DELETE" }) {
            String row = "DELETE".equals(event) ? "OLD" : "NEW";
            db.execSQL("CREATE TRIGGER data_version_" + event + " AFTER " + event + " ON data BEGIN"
                    + " UPDATE raw_contacts SET version = version + 1 WHERE _id = " + row + ".raw_contact_id; END");
        }
        for (String event : new String[] { "INSERT", "UPDATE" }) {
            // the contact's name follows its name row: display name, else given and family name
            db.execSQL("CREATE TRIGGER data_name_" + event + " AFTER " + event + " ON data WHEN NEW.mimetype = '"
                    + StructuredName.CONTENT_ITEM_TYPE + "' BEGIN UPDATE contacts SET display_name ="
                    + " COALESCE(NEW.data1, TRIM(COALESCE(NEW.data2, '') || ' ' || COALESCE(NEW.data3, ''))),"
                    + " sort_key = COALESCE(NEW.data1, TRIM(COALESCE(NEW.data2, '') || ' ' || COALESCE(NEW.data3, '')))"
                    + " WHERE _id = (SELECT contact_id FROM raw_contacts WHERE _id = NEW.raw_contact_id); END");
        }
        db.execSQL("CREATE VIEW v_contacts AS SELECT c.*, EXISTS (SELECT 1 FROM data d"
                + " JOIN raw_contacts r ON d.raw_contact_id = r._id WHERE r.contact_id = c._id AND d.mimetype = '"
                + Phone.CONTENT_ITEM_TYPE + "') AS has_phone_number FROM contacts c");
        db.execSQL("CREATE VIEW v_data AS SELECT d._id AS _id, d._id AS data_id, d.raw_contact_id, r.contact_id,"
                + " r.account_name, r.account_type, r.data_set, d.mimetype, d.data1, d.data2, d.data3, d.data4,"
                + " d.data5, d.data6, d.data7, d.data8, d.data9, d.data10, d.data11, d.data12, d.data13,"
                + " d.data14, d.data15, d.is_primary, d.is_super_primary, c.display_name, c.lookup, c.sort_key,"
                + " c.photo_uri, c.photo_id, c.starred, NULL AS contact_presence, NULL AS contact_chat_capability,"
                + " NULL AS mode, NULL AS status, NULL AS chat_capability, NULL AS sourceid, 0 AS mimetype_id, 0 AS name_verified"
                + " FROM data d JOIN raw_contacts r ON d.raw_contact_id = r._id JOIN contacts c ON r.contact_id = c._id");
        db.execSQL("CREATE VIEW v_phone_lookup AS SELECT contact_id AS _id, display_name, data2 AS type, data3 AS label,"
                + " data1 AS number, photo_id, lookup, photo_uri FROM v_data WHERE mimetype = '"
                + Phone.CONTENT_ITEM_TYPE + "'");
        return true;
    }

    /**
     * Adds a contact with one raw contact and a phone row per number; returns the contact id.
     */
    public long addContact(String name, String... numbers) {
        ContentValues contact = new ContentValues();
        contact.put("display_name", name);
        contact.put("sort_key", name);
        long contactId = db.insert("contacts", null, contact);
        ContentValues lookup = new ContentValues();
        lookup.put("lookup", "lookup" + contactId);
        db.update("contacts", lookup, "_id = ?", new String[] { String.valueOf(contactId) });
        ContentValues raw = new ContentValues();
        raw.put("contact_id", contactId);
        raw.put("account_name", "Phone");
        raw.put("account_type", "com.android.localphone");
        long rawId = db.insert("raw_contacts", null, raw);
        for (String number : numbers) {
            ContentValues phone = new ContentValues();
            phone.put("raw_contact_id", rawId);
            phone.put("mimetype", Phone.CONTENT_ITEM_TYPE);
            phone.put("data1", number);
            phone.put("data2", String.valueOf(Phone.TYPE_MOBILE));
            db.insert("data", null, phone);
        }
        return contactId;
    }

    private static String and(String selection, String clause) {
        return selection == null ? clause : "(" + selection + ") AND " + clause;
    }

    /** The selection's arguments and the value of the clause that and() appended. */
    private static String[] with(String[] args, String value) {
        String[] all = args == null ? new String[1] : Arrays.copyOf(args, args.length + 1);
        all[all.length - 1] = value;
        return all;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> path = uri.getPathSegments();
        String table;
        if (sortOrder != null) {
            // The real provider's LOCALIZED collation is removed here, so rows sort in SQLite's
            // default binary order, which puts uppercase before lowercase.
            sortOrder = sortOrder.replace("COLLATE LOCALIZED", "");
        }
        String first = path.get(0);
        if ("contacts".equals(first) && path.size() == 1) {
            table = "v_contacts";
        } else if ("contacts".equals(first) && path.size() == 2) {
            table = "v_contacts";
            selection = and(selection, "_id = ?");
            selectionArgs = with(selectionArgs, path.get(1));
        } else if ("contacts".equals(first)) {
            // contacts/<id>/entities, contacts/lookup/<key>/<id>/data, contacts/lookup/<key>/data
            table = "v_data";
            String id = path.get(1);
            if ("lookup".equals(id)) {
                selection = and(selection, path.size() > 4 ? "contact_id = ?" : "lookup = ?");
                selectionArgs = with(selectionArgs, path.get(path.size() > 4 ? 3 : 2));
            } else {
                selection = and(selection, "contact_id = ?");
                selectionArgs = with(selectionArgs, id);
            }
        } else if ("data".equals(first)) {
            table = "v_data";
            if (path.size() > 1 && "phones".equals(path.get(1))) {
                selection = and(selection, "mimetype = '" + Phone.CONTENT_ITEM_TYPE + "'");
            } else if (path.size() > 1 && "emails".equals(path.get(1))) {
                selection = and(selection, "mimetype = 'vnd.android.cursor.item/email_v2'");
            }
        } else if ("raw_contacts".equals(first) && path.size() == 3) {
            // raw_contacts/<id>/data, as RawContacts.getContactLookupUri reads it
            return db.rawQuery("SELECT r.contact_id, c.lookup FROM raw_contacts r JOIN contacts c"
                    + " ON r.contact_id = c._id WHERE r._id = ?", new String[] { path.get(1) });
        } else if ("raw_contacts".equals(first)) {
            table = "raw_contacts";
            if (path.size() == 2) {
                selection = and(selection, "_id = ?");
                selectionArgs = with(selectionArgs, path.get(1));
            }
        } else if ("phone_lookup".equals(first)) {
            table = "v_phone_lookup";
            // Only an exact string match on the stored number counts here, so a number written
            // with spaces or a country prefix misses. The real phone lookup compares normalized
            // numbers.
            selection = and(selection, "number = ?");
            selectionArgs = with(selectionArgs, path.get(1));
        } else {
            return null;
        }
        return db.query(table, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String first = uri.getPathSegments().get(0);
        Uri row;
        if ("raw_contacts".equals(first)) {
            row = ContentUris.withAppendedId(uri, db.insertOrThrow("raw_contacts", "account_name", values));
        } else if ("data".equals(first)) {
            row = ContentUris.withAppendedId(uri, db.insert("data", null, values));
        } else {
            throw new UnsupportedOperationException(uri.toString());
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return row;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        List<String> path = uri.getPathSegments();
        String contactIds;
        if ("contacts".equals(path.get(0)) && path.size() == 2) {
            contactIds = "?";
            selectionArgs = new String[] { path.get(1) };
        } else if ("data".equals(path.get(0)) && path.size() == 1) {
            int count = db.delete("data", selection, selectionArgs);
            getContext().getContentResolver().notifyChange(uri, null);
            return count;
        } else if ("raw_contacts".equals(path.get(0))) {
            contactIds = "SELECT contact_id FROM raw_contacts" + (selection == null ? "" : " WHERE " + selection);
        } else {
            throw new UnsupportedOperationException(uri.toString());
        }
        // Rows are removed outright here. For a caller that is not a sync adapter, the real
        // provider instead marks the raw contacts deleted and keeps them until they are synced.
        db.execSQL("DELETE FROM data WHERE raw_contact_id IN (SELECT _id FROM raw_contacts WHERE contact_id IN ("
                + contactIds + "))", selectionArgs == null ? new Object[0] : selectionArgs);
        int count = db.delete("contacts", "_id IN (" + contactIds + ")", selectionArgs);
        db.execSQL("DELETE FROM raw_contacts WHERE contact_id NOT IN (SELECT _id FROM contacts)");
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        List<String> path = uri.getPathSegments();
        if ("data".equals(path.get(0)) && path.size() == 1) {
            int count = db.update("data", values, selection, selectionArgs);
            getContext().getContentResolver().notifyChange(uri, null);
            return count;
        }
        if (!"raw_contacts".equals(path.get(0))) {
            throw new UnsupportedOperationException(uri.toString());
        }
        if (path.size() == 2) {
            selection = and(selection, "_id = ?");
            selectionArgs = with(selectionArgs, path.get(1));
        }
        int count = db.update("raw_contacts", values, selection, selectionArgs);
        db.execSQL("UPDATE raw_contacts SET version = version + 1" + (selection == null ? "" : " WHERE " + selection),
                selectionArgs == null ? new Object[0] : selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        List<String> path = uri.getPathSegments();
        if (path.size() == 1 && "contacts".equals(path.get(0))) {
            return ContactsContract.Contacts.CONTENT_TYPE;
        }
        if (path.size() == 2 && "contacts".equals(path.get(0))) {
            return ContactsContract.Contacts.CONTENT_ITEM_TYPE;
        }
        if (path.size() == 2 && "raw_contacts".equals(path.get(0))) {
            return ContactsContract.RawContacts.CONTENT_ITEM_TYPE;
        }
        // Data uris such as data/phones give null in this stub, while the real provider returns
        // their MIME types.
        return null;
    }
}
