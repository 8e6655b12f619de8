/*
 * Stand-in for the phone's call log provider (CallLog.Calls, authority call_log), which the
 * Android host has and Robolectric lacks: one in-memory table with the columns the app reads.
 * Like the real provider it notifies the changed uri on insert, update and delete.
 */
package com.huawei.phoneplus.db.callog;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CallLog;

public class PhoneCallLogProvider extends ContentProvider {

    private SQLiteDatabase db;

    public static void register() {
        org.robolectric.Robolectric.setupContentProvider(PhoneCallLogProvider.class, CallLog.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT, date INTEGER,"
                + " duration INTEGER, type INTEGER, countryiso TEXT, voicemail_uri TEXT, geocoded_location TEXT,"
                + " name TEXT, numbertype INTEGER, numberlabel TEXT, lookup_uri TEXT, matched_number TEXT,"
                + " normalized_number TEXT, photo_id INTEGER, formatted_number TEXT, is_read INTEGER DEFAULT 1,"
                + " new INTEGER DEFAULT 0)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // Here, in delete and in update, a row uri such as calls/7 still covers the whole table;
        // the platform provider limits it to that row.
        return db.query("calls", projection, selection, args, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri row = ContentUris.withAppendedId(uri, db.insert("calls", null, values));
        getContext().getContentResolver().notifyChange(uri, null);
        return row;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        int count = db.delete("calls", selection, args);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        int count = db.update("calls", values, selection, args);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        // The platform provider answers with the call log MIME types instead.
        return null;
    }
}
