package com.huawei.phoneplus.db.contact;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.huawei.phoneplus.db.PhonePlusContentProvider;

/**
 * The app-user store: table card holds the vCards of the app's users (card_phone normalized, the
 * basis of "is this number an app user?"), table upload the name/number pairs queued for upload,
 * table recommend the server's recommendations. The tables live in phone_plus.db beside the
 * other providers' tables and are made on first use.
 */
public class PhonePlusContactsProvider extends PhonePlusContentProvider {

    public static final String AUTHORITY = "com.huawei.phoneplus.contacts";

    static final String TABLE_CARD = "card";

    static final String TABLE_UPLOAD = "upload";

    static final String TABLE_RECOMMEND = "recommend";

    private static final String[] TABLES = { TABLE_CARD, TABLE_UPLOAD, TABLE_RECOMMEND };

    private static final UriMatcher URI_MATCHER;

    static {
        URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
        for (int i = 0; i < TABLES.length; i++) {
            URI_MATCHER.addURI(AUTHORITY, TABLES[i], i);
        }
    }

    private boolean tablesMade;

    private synchronized SQLiteDatabase database() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (!tablesMade) {
            db.execSQL("CREATE TABLE IF NOT EXISTS card (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " jid TEXT, card_name TEXT, name_apy TEXT, name_py TEXT, card_ver TEXT,"
                    + " photo_hash TEXT, card_headImg BLOB, card_gender TEXT, card_phone TEXT,"
                    + " card_email TEXT, card_signature TEXT, card_birthday TEXT, card_address TEXT,"
                    + " card_company TEXT, card_school TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS upload (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " name TEXT, number TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS recommend (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " ct TEXT, emailaddr TEXT, id INTEGER, jid TEXT, mobile TEXT, name TEXT,"
                    + " name_apy TEXT, name_py TEXT, status TEXT, type INTEGER,"
                    + " add_pp_success INTEGER DEFAULT 0)");
            tablesMade = true;
        }
        return db;
    }

    private static String tableOf(Uri uri) {
        int code = URI_MATCHER.match(uri);
        if (code < 0) {
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        return TABLES[code];
    }

    @Override
    protected int delete2(Uri uri, String selection, String[] selectionArgs) {
        int result = database().delete(tableOf(uri), selection, selectionArgs);
        if (result > 0) {
            notifyChange2(uri);
        }
        return result;
    }

    @Override
    protected Uri insert2(Uri uri, ContentValues values) {
        long rowId = database().insert(tableOf(uri), null, values);
        if (rowId > 0) {
            notifyChange2(uri);
            return ContentUris.withAppendedId(uri, rowId);
        }
        return null;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        String table = tableOf(uri);
        SQLiteDatabase db = database();
        int count = 0;
        db.beginTransaction();
        try {
            for (ContentValues row : values) {
                if (row != null && db.insert(table, null, row) > 0) {
                    count++;
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        if (count > 0) {
            notifyChange2(uri);
        }
        return count;
    }

    @Override
    protected int update2(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int result = database().update(tableOf(uri), values, selection, selectionArgs);
        if (result > 0) {
            notifyChange2(uri);
        }
        return result;
    }

    @Override
    protected Cursor query2(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        Cursor result = database().query(tableOf(uri), projection, selection, selectionArgs, null,
                null, sortOrder);
        if (result != null) {
            result.setNotificationUri(getContext().getContentResolver(), uri);
        }
        return result;
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/" + tableOf(uri);
    }
}
