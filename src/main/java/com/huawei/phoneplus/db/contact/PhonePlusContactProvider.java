package com.huawei.phoneplus.db.contact;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.huawei.phoneplus.db.PhonePlusContentProvider;

/**
 * The app's contact tables: card (the vCards of app users, the basis of "is this number an app
 * user"), upload (names and numbers sent to the server) and recommend (friends the server
 * recommends). They live in the app's database beside the other providers' tables.
 */
public class PhonePlusContactProvider extends PhonePlusContentProvider {

	public static final String AUTHORITY = "com.huawei.phoneplus.contact";

	/**
	 * Each name's index doubles as its UriMatcher code, so table(uri) can index this array
	 * directly.
	 */
	private static final String[] TABLES = { "card", "upload", "recommend" };

	/**
	 * Shared by upload and recommend, so both tables carry the same columns.
	 */
	private static final String RECOMMEND_COLUMNS = "ct TEXT, emailaddr TEXT, id INTEGER, jid TEXT,"
			+ " mobile TEXT, name TEXT, name_apy TEXT, name_py TEXT, status TEXT, type INTEGER,"
			+ " add_pp_success INTEGER";

	private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

	static {
		for (int i = 0; i < TABLES.length; i++) {
			// Only the bare table path is registered, so a uri with an appended row id does not
			// match and table() rejects it.
			MATCHER.addURI(AUTHORITY, TABLES[i], i);
		}
	}

	/**
	 * Set once the CREATE statements have run in this provider instance; it is read and written
	 * only inside the synchronized db().
	 */
	private boolean tablesReady;

	/**
	 * The shared database helper creates only the tables of its own providers; these are made on
	 * first use.
	 */
	private synchronized SQLiteDatabase db() {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// CREATE TABLE IF NOT EXISTS does nothing when a table already exists; the flag only saves
		// repeating the three statements on every call.
		if (!tablesReady) {
			db.execSQL("CREATE TABLE IF NOT EXISTS card (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ " jid TEXT, card_name TEXT, name_apy TEXT, name_py TEXT, card_ver TEXT,"
					+ " photo_hash TEXT, card_headImg BLOB, card_gender TEXT, card_phone TEXT,"
					+ " card_email TEXT, card_signature TEXT, card_birthday TEXT, card_address TEXT,"
					+ " card_company TEXT, card_school TEXT)");
			// getNotPPFriendRmd reads the recommend columns through the upload uri as well.
			db.execSQL("CREATE TABLE IF NOT EXISTS upload (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ " number TEXT, " + RECOMMEND_COLUMNS + ")");
			db.execSQL("CREATE TABLE IF NOT EXISTS recommend (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ RECOMMEND_COLUMNS + ")");
			tablesReady = true;
		}
		return db;
	}

	private String table(Uri uri) {
		int match = MATCHER.match(uri);
		// UriMatcher returns NO_MATCH (-1) for any unregistered uri, so such a uri fails here
		// instead of indexing TABLES.
		if (match < 0) {
			throw new IllegalArgumentException("Unknown uri " + uri);
		}
		return TABLES[match];
	}

	@Override
	protected Cursor query2(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		Cursor cursor = db().query(table(uri), projection, selection, selectionArgs, null, null,
				sortOrder);
		// Ties the cursor to the query uri, so the notifyChange2 calls in the write methods tell
		// its observers to reload.
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	@Override
	protected Uri insert2(Uri uri, ContentValues values) {
		long id = db().insert(table(uri), null, values);
		// SQLiteDatabase.insert returns -1 on failure; the caller then gets null and no
		// notification is sent.
		if (id < 0) {
			return null;
		}
		notifyChange2(uri);
		return ContentUris.withAppendedId(uri, id);
	}

	@Override
	protected int update2(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int count = db().update(table(uri), values, selection, selectionArgs);
		// Observers are notified only when rows changed, so a write that matches nothing triggers
		// no reloads.
		if (count > 0) {
			notifyChange2(uri);
		}
		return count;
	}

	@Override
	protected int delete2(Uri uri, String selection, String[] selectionArgs) {
		int count = db().delete(table(uri), selection, selectionArgs);
		if (count > 0) {
			notifyChange2(uri);
		}
		return count;
	}

	@Override
	public String getType(Uri uri) {
		// Every table is reported with a directory type, since single rows have no uri of their
		// own.
		return "vnd.android.cursor.dir/" + table(uri);
	}
}
