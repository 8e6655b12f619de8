/*
 * Loads raw contacts and their data rows into EcEntityDelta objects, carries edits onto a fresh
 * read after a save conflict, and turns the set back into provider operations. Either fromQuery
 * fills the set, the editor then changes its entries, mergeAfter moves those changes onto a new
 * read, and buildDiff collects every entity's operations into one list in set order.
 * getByRawContactId and findRawContactId pass over entities whose id is null.
 */
package com.huawei.phoneplus.ui.contact.model;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.provider.ContactsContract.RawContactsEntity;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * The raw contacts open in the editor, each as an {@link EcEntityDelta}.
 */
public class EcEntitySet extends ArrayList<EcEntityDelta> {

	private static final long serialVersionUID = 1L;

	/**
	 * Reads the raw contacts that match the selection and the data rows of each.
	 */
	public static EcEntitySet fromQuery(ContentResolver resolver, String selection, String[] selectionArgs,
			String sortOrder) {
		EcEntitySet set = new EcEntitySet();
		Cursor cursor = resolver.query(RawContacts.CONTENT_URI, null, selection, selectionArgs, sortOrder);
		// A null cursor yields an empty set rather than null, so callers can iterate the result
		// directly.
		if (cursor == null) {
			return set;
		}
		// All raw contact rows are copied out and their cursor is closed before any data query
		// runs, so only one cursor is open at a time. Each raw contact then costs one more query.
		ArrayList<ContentValues> rawContacts = new ArrayList<ContentValues>();
		try {
			while (cursor.moveToNext()) {
				ContentValues values = new ContentValues();
				DatabaseUtils.cursorRowToContentValues(cursor, values);
				rawContacts.add(values);
			}
		} finally {
			cursor.close();
		}
		for (ContentValues rawContact : rawContacts) {
			ArrayList<ContentValues> dataRows = new ArrayList<ContentValues>();
			// Data rows are matched on the raw contact's _id, read as a string for the selection
			// argument.
			Cursor data = resolver.query(Data.CONTENT_URI, null, Data.RAW_CONTACT_ID + "=?",
					new String[] { rawContact.getAsString(RawContacts._ID) }, null);
			// A null data cursor still adds the raw contact, just with no rows.
			if (data != null) {
				try {
					while (data.moveToNext()) {
						ContentValues values = new ContentValues();
						DatabaseUtils.cursorRowToContentValues(data, values);
						dataRows.add(values);
					}
				} finally {
					data.close();
				}
			}
			// Entities keep the raw contact order that sortOrder gave.
			set.add(EcEntityDelta.fromBefore(rawContact, dataRows));
		}
		return set;
	}

	/**
	 * Reads raw contacts from an entity uri (one row per data row, the raw contact's columns
	 * repeated, data id in data_id).
	 */
	public static EcEntitySet fromQuery(Uri entityUri, ContentResolver resolver, String selection,
			String[] selectionArgs, String sortOrder) {
		EcEntitySet set = new EcEntitySet();
		Cursor cursor = resolver.query(entityUri, null, selection, selectionArgs, sortOrder);
		if (cursor == null) {
			return set;
		}
		// LinkedHashMap groups the repeated rows by raw contact id and keeps the order in which
		// each id first appears.
		LinkedHashMap<Long, EcEntityDelta> byId = new LinkedHashMap<Long, EcEntityDelta>();
		try {
			// _id is required and throws if it is missing. data_id is optional and gives -1 when
			// absent, and then no data rows are added.
			int idIndex = cursor.getColumnIndexOrThrow(RawContacts._ID);
			int dataIdIndex = cursor.getColumnIndex(RawContactsEntity.DATA_ID);
			while (cursor.moveToNext()) {
				long id = cursor.getLong(idIndex);
				ContentValues row = new ContentValues();
				DatabaseUtils.cursorRowToContentValues(cursor, row);
				EcEntityDelta entity = byId.get(id);
				if (entity == null) {
					ContentValues rawContact = new ContentValues();
					rawContact.put(RawContacts._ID, id);
					// Only these four raw contact columns are copied, each as a string. The rest
					// of the row is data.
					for (String key : new String[] { RawContacts.ACCOUNT_NAME, RawContacts.ACCOUNT_TYPE,
							RawContacts.CONTACT_ID, RawContacts.VERSION }) {
						if (row.containsKey(key)) {
							rawContact.put(key, row.getAsString(key));
						}
					}
					entity = new EcEntityDelta(EcEntityDelta.ValuesDelta.fromBefore(rawContact));
					byId.put(id, entity);
				}
				// A null data_id means a raw contact with no data rows. It still gets an entity,
				// but no entry.
				if (dataIdIndex >= 0 && !cursor.isNull(dataIdIndex)) {
					// Data._ID and RawContacts._ID are both the column _id, so this overwrites the
					// raw contact id copied from the cursor with the data row's own id.
					row.put(Data._ID, cursor.getLong(dataIdIndex));
					entity.addEntry(EcEntityDelta.ValuesDelta.fromBefore(row));
				}
			}
		} finally {
			cursor.close();
		}
		set.addAll(byId.values());
		return set;
	}

	/**
	 * Rebases the edits in edited on newState, the same raw contacts read again after a
	 * conflict; raw contacts added in the editor are kept as inserts.
	 */
	public static EcEntitySet mergeAfter(EcEntitySet newState, EcEntitySet edited) {
		// A null newState becomes an empty set, so every edited entity is then treated as an
		// insert.
		if (newState == null) {
			newState = new EcEntitySet();
		}
		for (EcEntityDelta remote : edited) {
			Long rawContactId = remote.getRawContactId();
			// An edited entity with a null id never matches, because getByRawContactId returns
			// null for a null id.
			EcEntityDelta local = newState.getByRawContactId(rawContactId);
			EcEntityDelta merged = EcEntityDelta.mergeAfter(local, remote);
			// Only an entity with no counterpart is appended. When local exists, the returned
			// merged value is not stored and the set keeps local.
			if (local == null && merged != null) {
				newState.add(merged);
			}
		}
		return newState;
	}

	/**
	 * Linear search. A null id gives null, so entities without an id are never found.
	 */
	public EcEntityDelta getByRawContactId(Long rawContactId) {
		if (rawContactId == null) {
			return null;
		}
		for (EcEntityDelta entity : this) {
			if (rawContactId.equals(entity.getRawContactId())) {
				return entity;
			}
		}
		return null;
	}

	/**
	 * The operations that write every change of the set.
	 */
	public ArrayList<ContentProviderOperation> buildDiff() {
		// Each entity appends to the same list, so the operations come out grouped per entity in
		// set order.
		ArrayList<ContentProviderOperation> diff = new ArrayList<ContentProviderOperation>();
		for (EcEntityDelta entity : this) {
			entity.buildDiff(diff);
		}
		return diff;
	}

	/**
	 * The id of the first saved raw contact in the set, or -1.
	 */
	public long findRawContactId() {
		// The first entity with a non-null id wins. An empty set, or one holding only entities
		// without ids, gives -1.
		for (EcEntityDelta entity : this) {
			Long id = entity.getRawContactId();
			if (id != null) {
				return id;
			}
		}
		return -1;
	}
}
