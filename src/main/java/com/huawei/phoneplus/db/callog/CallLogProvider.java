/*
 * Content provider over the app's calls table, reached through CONTENT_URI or CONTENT_URI followed
 * by a row id. Each write runs on the helper's writable database and notifies CONTENT_URI only
 * when rows actually changed. Every query cursor watches that same uri, so any write refreshes all
 * open cursors and the loader's observer. whereFor and argsFor rewrite item uris into an _id
 * selection, so delete, update and query accept both forms, while insert takes only the table uri.
 */
package com.huawei.phoneplus.db.callog;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.huawei.phoneplus.db.PhonePlusContentProvider;

/**
 * The app's own log of free calls, table calls. Its columns carry the names of
 * android.provider.CallLog.Calls, so one projection reads both logs; the app adds traffic, jid,
 * session_id, current_jid and header_text. Types 101/102/103 are free incoming/outgoing/missed.
 */
public class CallLogProvider extends PhonePlusContentProvider {

    public static final String AUTHORITY = "com.huawei.phoneplus.callog";

    private static final String TABLE_CALLS = "calls";

    /**
     * One instance: CallLogCompat.markMissedCallsAsRead compares uris with ==.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_CALLS);

    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/calls";

    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/calls";

    public static final String COLUMN_TRAFFIC = "traffic";
    public static final String COLUMN_JID = "jid";
    public static final String COLUMN_SESSION_ID = "session_id";
    public static final String COLUMN_CURRENT_JID = "current_jid";
    public static final String COLUMN_HEADER_TEXT = "header_text";

    private static final int CALLS_CODE = 1;
    private static final int CALL_ID_CODE = 2;

    private static final UriMatcher URI_MATCHER;

    static {
        URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
        // "#" matches only a numeric segment, so a uri ending in letters is unknown and throws.
        URI_MATCHER.addURI(AUTHORITY, TABLE_CALLS, CALLS_CODE);
        URI_MATCHER.addURI(AUTHORITY, TABLE_CALLS + "/#", CALL_ID_CODE);
    }

    @Override
    protected int delete2(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // An unrecognised uri throws IllegalArgumentException from whereFor before anything is
        // deleted.
        int result = db.delete(TABLE_CALLS, whereFor(uri, selection), argsFor(uri, selectionArgs));
        // Nothing is notified when no row matched, so a no-op delete never makes observers
        // requery.
        if (result > 0) {
            notifyChange2(CONTENT_URI);
        }
        return result;
    }

    @Override
    protected Uri insert2(Uri uri, ContentValues values) {
        if (URI_MATCHER.match(uri) != CALLS_CODE) {
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        long rowId = db.insert(TABLE_CALLS, null, values);
        // SQLiteDatabase.insert returns -1 on failure; the caller then gets null and no
        // notification is sent.
        if (rowId > 0) {
            notifyChange2(CONTENT_URI);
            return ContentUris.withAppendedId(CONTENT_URI, rowId);
        }
        return null;
    }

    @Override
    protected int update2(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int result = db.update(TABLE_CALLS, values, whereFor(uri, selection), argsFor(uri, selectionArgs));
        if (result > 0) {
            notifyChange2(CONTENT_URI);
        }
        return result;
    }

    @Override
    protected Cursor query2(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor result = db.query(TABLE_CALLS, projection, whereFor(uri, selection), argsFor(uri, selectionArgs),
                null, null, sortOrder);
        if (result != null) {
            // Cursors watch the table uri, which every change notifies.
            result.setNotificationUri(getContext().getContentResolver(), CONTENT_URI);
        }
        return result;
    }

    @Override
    public String getType(Uri uri) {
        switch (URI_MATCHER.match(uri)) {
        case CALLS_CODE:
            return CONTENT_TYPE;
        case CALL_ID_CODE:
            return CONTENT_ITEM_TYPE;
        default:
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    /**
     * A ".../calls/<id>" uri narrows the selection to that row; the id goes in as the first
     * argument.
     */
    private static String whereFor(Uri uri, String selection) {
        switch (URI_MATCHER.match(uri)) {
        case CALLS_CODE:
            return selection;
        case CALL_ID_CODE:
            // For the uri ending in /7 with "number = ?", the selection becomes "_id = ? AND
            // (number = ?)". The parentheses keep an OR inside the caller's selection from
            // bypassing the id check.
            return selection == null ? "_id = ?" : "_id = ? AND (" + selection + ")";
        default:
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    /**
     * The id must come first because whereFor puts its placeholder first: the same example with
     * args {"123"} gives {"7", "123"}.
     */
    private static String[] argsFor(Uri uri, String[] selectionArgs) {
        if (URI_MATCHER.match(uri) != CALL_ID_CODE) {
            return selectionArgs;
        }
        int count = selectionArgs == null ? 0 : selectionArgs.length;
        String[] args = new String[count + 1];
        args[0] = uri.getLastPathSegment();
        if (count > 0) {
            System.arraycopy(selectionArgs, 0, args, 1, count);
        }
        return args;
    }
}
