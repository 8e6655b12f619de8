/*
 * Each subclass writes the four *2 data methods. This base class makes the shared SQLiteOpenHelper
 * in onCreate and offers notifyChange2 for telling observers that a URI changed. The helper
 * creates both tables, contacts_message and calls, so every provider sees the same schema
 * whichever one opens the database first.
 */
package com.huawei.phoneplus.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * Base of the app's own providers. All of them keep their tables in one database, phone_plus.db
 * (the file DataClearActivity deletes). The public entry points forward to the *2 methods that
 * each provider writes.
 */
public abstract class PhonePlusContentProvider extends ContentProvider {

    public static final String DATABASE_NAME = "phone_plus.db";

    /**
     * Passed to the helper: a new file is created at this version, and a higher number on an
     * existing file runs onUpgrade.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * Protected so subclasses can reach the database through it; it stays null until onCreate has
     * run.
     */
    protected SQLiteOpenHelper dbHelper;

    @Override
    public boolean onCreate() {
        // Subclasses may call this more than once; the helper is made on the first call only.
        if (dbHelper == null) {
            dbHelper = new DatabaseHelper(getContext());
        }
        return true;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return delete2(uri, selection, selectionArgs);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return insert2(uri, values);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return update2(uri, values, selection, selectionArgs);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        return query2(uri, projection, selection, selectionArgs, sortOrder);
    }

    protected abstract int delete2(Uri uri, String selection, String[] selectionArgs);

    protected abstract Uri insert2(Uri uri, ContentValues values);

    protected abstract int update2(Uri uri, ContentValues values, String selection,
            String[] selectionArgs);

    protected abstract Cursor query2(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder);

    protected void notifyChange2(Uri uri) {
        // Passes no observer to skip and false for syncToNetwork, so the change is not handed to a
        // sync adapter for upload.
        getContext().getContentResolver().notifyChange(uri, null, false);
    }

    /**
     * Creates the tables of every provider of the app.
     */
    static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // IF NOT EXISTS keeps this harmless when onUpgrade calls it after its drops or when a
            // table already exists. isread defaults to 0 when an insert leaves it out.
            db.execSQL("CREATE TABLE IF NOT EXISTS contacts_message (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " jid TEXT, title TEXT, content TEXT, date INTEGER, isread INTEGER DEFAULT 0, imgUrl TEXT)");
            // When an insert leaves these columns out, new, numbertype, photo_id and traffic
            // default to 0, and is_read defaults to 1.
            db.execSQL("CREATE TABLE IF NOT EXISTS calls (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " number TEXT, date INTEGER, duration INTEGER, type INTEGER, new INTEGER DEFAULT 0,"
                    + " is_read INTEGER DEFAULT 1, name TEXT, numbertype INTEGER DEFAULT 0, numberlabel TEXT,"
                    + " countryiso TEXT, voicemail_uri TEXT, geocoded_location TEXT, lookup_uri TEXT,"
                    + " matched_number TEXT, normalized_number TEXT, photo_id INTEGER DEFAULT 0,"
                    + " formatted_number TEXT, traffic INTEGER DEFAULT 0, jid TEXT, session_id TEXT,"
                    + " current_jid TEXT, header_text TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Every version change, whatever the old version, drops both tables before onCreate
            // rebuilds them, so no rows survive an upgrade.
            db.execSQL("DROP TABLE IF EXISTS contacts_message");
            db.execSQL("DROP TABLE IF EXISTS calls");
            onCreate(db);
        }
    }
}
