/*
 * Serves the contacts_message SQLite table as a content provider on top of
 * PhonePlusContentProvider, whose dbHelper supplies the database. Inserts go through an
 * InsertHelper prepared in onCreate, while delete, update and query work on the table directly and
 * ignore the path of the URI they are given. Each write that changes at least one row notifies the
 * authority root URI, and query cursors watch that same URI, so open cursors learn of every such
 * change.
 */
package com.huawei.phoneplus.db.pushmsg;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.huawei.phoneplus.db.PhonePlusContentProvider;
import android.database.DatabaseUtils.InsertHelper;

import java.util.HashMap;

public class PushMessagesProvider extends PhonePlusContentProvider {
    
    /**
     * Maps each exposed column to itself; set on the query builder, it limits queries to these
     * seven columns, and a null projection returns all of them.
     */
    public static final HashMap PROJECTION_MAP = new HashMap();
    
    private static final UriMatcher URI_MATCHER;
    private static final int CONTACTS_MESSAGE_CODE = 1;

    private static final String TABLE_CONTACTS_MESSAGE = "contacts_message";

	/**
	 * Created in onCreate; while it is null, insert2 writes nothing and returns null.
	 */
	private InsertHelper table;

    static {
        PROJECTION_MAP.put(ContactsMessageColumns._ID, ContactsMessageColumns._ID);
        PROJECTION_MAP.put(ContactsMessageColumns.COLUMN_JID, ContactsMessageColumns.COLUMN_JID);
        PROJECTION_MAP.put(ContactsMessageColumns.COLUMN_TITLE, ContactsMessageColumns.COLUMN_TITLE);
        PROJECTION_MAP.put(ContactsMessageColumns.COLUMN_CONTENT, ContactsMessageColumns.COLUMN_CONTENT);
        PROJECTION_MAP.put(ContactsMessageColumns.COLUMN_DATE, ContactsMessageColumns.COLUMN_DATE);
        PROJECTION_MAP.put(ContactsMessageColumns.COLUMN_IS_READ, ContactsMessageColumns.COLUMN_IS_READ);
        PROJECTION_MAP.put(ContactsMessageColumns.COLUMN_IMG_URL, ContactsMessageColumns.COLUMN_IMG_URL);

        URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
        // Only the bare contacts_message path is registered, so a URI with an id appended, such as
        // the one insert2 returns, makes getType throw.
        URI_MATCHER.addURI(PushMessageContract.AUTHORITY, "contacts_message", CONTACTS_MESSAGE_CODE);
    }

    @Override
    public boolean onCreate() {
        super.onCreate();
        // The InsertHelper needs an open database and is kept for the provider's lifetime.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        table = new InsertHelper(db, "contacts_message");
        return super.onCreate();
    }

	@Override
	protected int delete2(Uri uri, String selection, String[] selectionArgs) {

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// A null selection deletes all rows.
		int result = db.delete(TABLE_CONTACTS_MESSAGE, selection, selectionArgs);

		if (result > 0) {
			notifyChange2(PushMessageContract.CONTENT_URI);
		}
		return result;
	}

    @Override
	protected Uri insert2( Uri uri2, ContentValues values) {

        long rowId = 0;
        if(table != null ){
            rowId = table.insert(values);
      
        }
       
        // InsertHelper reports failure as -1, and rowId stays 0 when no helper exists; both cases
        // return null.
        if ( rowId > 0 ) {

			notifyChange2(PushMessageContract.CONTENT_URI);


            return ContentUris.withAppendedId(uri2, rowId);
        } else 
            return null;
    }

	@Override
	protected int update2(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int result = db.update(TABLE_CONTACTS_MESSAGE, values, selection,
				selectionArgs);

		if (result > 0) {

			notifyChange2(PushMessageContract.CONTENT_URI);
		}

		return result;
	}


    @Override
	protected Cursor query2(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {

        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(TABLE_CONTACTS_MESSAGE);
        builder.setProjectionMap(PROJECTION_MAP);

        SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor result = builder.query(db, projection, selection,
				selectionArgs, null, null, sortOrder, null);

        if (result != null) {
			// Registered on the same root URI that notifyChange2 uses, so the cursor is told of
			// each change this provider reports.
			result.setNotificationUri(
					getContext().getContentResolver(),PushMessageContract.CONTENT_URI);
        }

        return result;
    }

@Override
	protected void notifyChange2(Uri uri) {

		// Passing false keeps the notification from requesting a sync.
		getContext().getContentResolver().notifyChange(uri, null, false);
	}

    @Override
	public String getType(Uri uri) {
        
        String result = null;

        switch (URI_MATCHER.match(uri)) {
        case CONTACTS_MESSAGE_CODE:
            result = ContactsMessageColumns.CONTENT_TYPE;
            break;
        default:
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }

        return result;
    }


}
