/*
 * Tracks the edits of one raw contact for saving. Each row is a ValuesDelta holding before, the
 * values read from the provider, and after, the edited values: a null before marks a new row and a
 * null after a deleted one. fromBefore builds the object from read rows, and editors change rows
 * through put. mergeAfter carries the edits onto freshly read rows, and buildDiff turns everything
 * into one ordered batch of provider operations.
 */
package com.huawei.phoneplus.ui.contact.model;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The change of one raw contact: its own row and its data rows grouped by mime type, each held
 * before and after editing.
 */
public class EcEntityDelta {

	private ValuesDelta values;

	/**
	 * Keyed by the mime type read when a row is added; each list keeps the order the rows were
	 * added in.
	 */
	private final HashMap<String, ArrayList<ValuesDelta>> entries = new HashMap<String, ArrayList<ValuesDelta>>();

	public EcEntityDelta() {
	}

	public EcEntityDelta(ValuesDelta values) {
		this.values = values;
	}

	/**
	 * A raw contact as read from the provider: its row and its data rows.
	 */
	public static EcEntityDelta fromBefore(ContentValues rawContact, List<ContentValues> dataRows) {
		EcEntityDelta entity = new EcEntityDelta(ValuesDelta.fromBefore(rawContact));
		for (ContentValues row : dataRows) {
			entity.addEntry(ValuesDelta.fromBefore(row));
		}
		return entity;
	}

	public ValuesDelta getValues() {
		return values;
	}

	/**
	 * The raw contact id, or null for a raw contact that is not saved yet.
	 */
	public Long getRawContactId() {
		Long id = values.getAsLong(RawContacts._ID);
		// Rows made by fromAfter carry negative ids, so an id of -2 also gives null.
		return id != null && id >= 0 ? id : null;
	}

	/**
	 * The primary visible entry of a mime type, else its first visible one, else its first one.
	 */
	public ValuesDelta getPrimaryEntry(String mimeType) {
		ArrayList<ValuesDelta> mimeEntries = entries.get(mimeType);
		if (mimeEntries == null || mimeEntries.isEmpty()) {
			return null;
		}
		// Example: A visible with primary 0, B deleted with primary 1, C visible. B is skipped
		// because it is not visible, and the second loop returns A.
		for (ValuesDelta entry : mimeEntries) {
			Long primary = entry.getAsLong(Data.IS_PRIMARY);
			if (entry.isVisible() && primary != null && primary != 0) {
				return entry;
			}
		}
		for (ValuesDelta entry : mimeEntries) {
			if (entry.isVisible()) {
				return entry;
			}
		}
		return mimeEntries.get(0);
	}

	public ArrayList<ValuesDelta> getMimeEntries(String mimeType) {
		// Returns null, not an empty list, when no row of that type was added.
		return entries.get(mimeType);
	}

	public boolean hasMimeEntries(String mimeType) {
		// True once any row of the type was added, even if every such row is now deleted.
		return entries.containsKey(mimeType);
	}

	public ValuesDelta addEntry(ValuesDelta entry) {
		String mimeType = entry.getMimetype();
		ArrayList<ValuesDelta> mimeEntries = entries.get(mimeType);
		if (mimeEntries == null) {
			mimeEntries = new ArrayList<ValuesDelta>();
			entries.put(mimeType, mimeEntries);
		}
		mimeEntries.add(entry);
		return entry;
	}

	/**
	 * The entry with the given id, or null.
	 */
	public ValuesDelta getEntry(Long id) {
		if (id == null) {
			return null;
		}
		for (ArrayList<ValuesDelta> mimeEntries : entries.values()) {
			for (ValuesDelta entry : mimeEntries) {
				if (id.equals(entry.getId())) {
					return entry;
				}
			}
		}
		return null;
	}

	/**
	 * Rebases the edits of remote on local, the state just read from the provider: the raw
	 * contact row and each data row take the edited values.
	 */
	public static EcEntityDelta mergeAfter(EcEntityDelta local, EcEntityDelta remote) {
		ValuesDelta remoteValues = remote.values;
		// With no read raw contact to rebase onto, a remote one that is deleted or was never saved
		// is dropped.
		if (local == null && (remoteValues.isDelete() || remoteValues.isTransient())) {
			return null;
		}
		if (local == null) {
			local = new EcEntityDelta();
		}
		// When local is new, its values are null, and ValuesDelta.mergeAfter then creates a row
		// with all the remote values.
		local.values = ValuesDelta.mergeAfter(local.values, remoteValues);
		for (ArrayList<ValuesDelta> mimeEntries : remote.entries.values()) {
			for (ValuesDelta remoteEntry : mimeEntries) {
				// Remote rows made by fromAfter have negative ids that match no read row, so they
				// are appended as new entries; matched entries are changed in place.
				ValuesDelta localEntry = local.getEntry(remoteEntry.getId());
				ValuesDelta merged = ValuesDelta.mergeAfter(localEntry, remoteEntry);
				if (localEntry == null && merged != null) {
					local.addEntry(merged);
				}
			}
		}
		return local;
	}

	/**
	 * Adds the operations that carry this raw contact's changes to the provider. A raw contact
	 * insert comes first and its data rows point back at it; an update of a saved raw contact is
	 * preceded by a check of the version it was read at, so a change made meanwhile fails the
	 * batch.
	 */
	public void buildDiff(ArrayList<ContentProviderOperation> diff) {
		// start marks where this raw contact's operations begin, so the version check can go in
		// front of them.
		int start = diff.size();
		boolean isInsert = values.isInsert();
		Long rawContactId = getRawContactId();
		// The position of the raw contact insert in diff; new data rows refer back to it.
		int firstIndex = -1;
		if (isInsert) {
			ContentProviderOperation.Builder builder = values.buildDiff(RawContacts.CONTENT_URI);
			firstIndex = diff.size();
			diff.add(builder.build());
		} else if (values.isDelete()) {
			diff.add(values.buildDiff(RawContacts.CONTENT_URI).build());
			// A deleted raw contact gets a single delete and no data row operations.
			return;
		}
		boolean childChanged = false;
		for (ArrayList<ValuesDelta> mimeEntries : entries.values()) {
			for (ValuesDelta child : mimeEntries) {
				// A new raw contact skips the rows removed during editing.
				if (isInsert && !child.isVisible()) {
					continue;
				}
				// A row whose fields are all empty is not written, and a saved one emptied is
				// deleted.
				boolean empty = child.isVisible() && EcEntityUtils.isEmpty(child, EcSources.peekKind(child.getMimetype()));
				if (empty && child.isInsert()) {
					continue;
				}
				ContentProviderOperation.Builder builder = empty ? ContentProviderOperation.newDelete(Data.CONTENT_URI)
						.withSelection(Data._ID + "=?", new String[] { String.valueOf(child.getId()) })
						: child.buildDiff(Data.CONTENT_URI);
				if (builder == null) {
					continue;
				}
				if (child.isInsert()) {
					if (isInsert) {
						// The provider replaces this back reference with the id returned by the
						// insert at firstIndex.
						builder.withValueBackReference(Data.RAW_CONTACT_ID, firstIndex);
					} else {
						builder.withValue(Data.RAW_CONTACT_ID, rawContactId);
					}
				}
				diff.add(builder.build());
				childChanged = true;
			}
		}
		if (isInsert && !childChanged) {
			// A raw contact without any data is not written.
			diff.remove(firstIndex);
			return;
		}
		if (!isInsert) {
			// The raw contact's own update comes after its data rows and is skipped when nothing
			// in it changed.
			ContentProviderOperation.Builder own = values.buildDiff(RawContacts.CONTENT_URI);
			if (own != null) {
				diff.add(own.build());
			}
			Long version = values.getAsLong(RawContacts.VERSION);
			// The check goes in only when this raw contact added operations. With start 0 and two
			// updates added, it is put at index 0, ahead of them. It expects exactly one raw
			// contact row with this id and the read version, otherwise applying the batch fails.
			if (diff.size() > start && rawContactId != null && version != null) {
				diff.add(start, ContentProviderOperation.newAssertQuery(RawContacts.CONTENT_URI)
						.withSelection(RawContacts._ID + "=?", new String[] { String.valueOf(rawContactId) })
						.withValue(RawContacts.VERSION, version).withExpectedCount(1).build());
			}
		}
	}

	/**
	 * One data row before and after editing; buildDiff turns the difference into one provider
	 * operation.
	 */
	public static class ValuesDelta {

		/**
		 * Shared by all rows in the process and decremented under the class lock, so temporary ids
		 * run -1, -2, -3 and never repeat.
		 */
		private static int nextInsertId = -1;

		protected ContentValues before;

		protected ContentValues after;

		public ValuesDelta(ContentValues before, ContentValues after) {
			this.before = before;
			this.after = after;
		}

		public static ValuesDelta fromBefore(ContentValues before) {
			return new ValuesDelta(before, new ContentValues());
		}

		/**
		 * A row to be inserted; it gets a negative id of its own until it is saved.
		 */
		public static ValuesDelta fromAfter(ContentValues after) {
			synchronized (ValuesDelta.class) {
				// The id is written into the caller's ContentValues, which itself becomes after.
				after.put(BaseColumns._ID, nextInsertId--);
			}
			return new ValuesDelta(null, after);
		}

		public String getAsString(String key) {
			// after wins whenever it has the key, even with a null value, so a photo cleared with
			// putNull reads as null, not as the old bytes.
			if (after != null && after.containsKey(key)) {
				return after.getAsString(key);
			}
			return before != null ? before.getAsString(key) : null;
		}

		public Long getAsLong(String key) {
			if (after != null && after.containsKey(key)) {
				return after.getAsLong(key);
			}
			return before != null ? before.getAsLong(key) : null;
		}

		public Integer getAsInteger(String key) {
			if (after != null && after.containsKey(key)) {
				return after.getAsInteger(key);
			}
			return before != null ? before.getAsInteger(key) : null;
		}

		public byte[] getAsByteArray(String key) {
			if (after != null && after.containsKey(key)) {
				return after.getAsByteArray(key);
			}
			return before != null ? before.getAsByteArray(key) : null;
		}

		public Long getId() {
			return getAsLong(BaseColumns._ID);
		}

		public String getMimetype() {
			return getAsString(Data.MIMETYPE);
		}

		private ContentValues ensureAfter() {
			// A put on a deleted row recreates after, which makes the row visible again; on a
			// transient row it makes an insert.
			if (after == null) {
				after = new ContentValues();
			}
			return after;
		}

		public void put(String key, String value) {
			ensureAfter().put(key, value);
		}

		public void put(String key, int value) {
			ensureAfter().put(key, value);
		}

		public void put(String key, byte[] value) {
			ensureAfter().put(key, value);
		}

		public void putNull(String key) {
			ensureAfter().putNull(key);
		}

		public void markDeleted() {
			// Drops the edits; a new row becomes transient, and buildDiff then writes nothing for
			// it.
			after = null;
		}

		public boolean isVisible() {
			return after != null;
		}

		public boolean isInsert() {
			return before == null && after != null;
		}

		public boolean isDelete() {
			return before != null && after == null;
		}

		public boolean isTransient() {
			return before == null && after == null;
		}

		/**
		 * Every value, the edited ones over the read ones.
		 */
		public ContentValues getCompleteValues() {
			// Example: before {a=1, b=2} and after {b=3} give {a=1, b=3} in a new object.
			ContentValues values = new ContentValues();
			if (before != null) {
				values.putAll(before);
			}
			if (after != null) {
				values.putAll(after);
			}
			return values;
		}

		/**
		 * local is the row as read again, remote the edited one: a row read before takes only the
		 * edits, a new row takes all values.
		 */
		public static ValuesDelta mergeAfter(ValuesDelta local, ValuesDelta remote) {
			if (local == null && (remote.isDelete() || remote.isTransient())) {
				return null;
			}
			if (local == null) {
				local = new ValuesDelta(null, null);
			}
			if (local.before == null) {
				// A row with nothing read takes every remote value, so its insert writes all
				// columns.
				local.after = remote.getCompleteValues();
			} else {
				// A read row takes the remote after object itself, not a copy; a null after makes
				// the row a delete.
				local.after = remote.after;
			}
			return local;
		}

		/**
		 * An insert for a new row, a delete for a removed one, an update of the changed columns,
		 * or null when nothing changed.
		 */
		public ContentProviderOperation.Builder buildDiff(Uri targetUri) {
			if (before == null) {
				if (after == null) {
					return null;
				}
				ContentValues insert = new ContentValues(after);
				// The negative temporary id is kept out of the insert, and the provider assigns
				// the real one.
				insert.remove(BaseColumns._ID);
				return ContentProviderOperation.newInsert(targetUri).withValues(insert);
			}
			String[] id = new String[] { before.getAsString(BaseColumns._ID) };
			if (after == null) {
				return ContentProviderOperation.newDelete(targetUri).withSelection(BaseColumns._ID + "=?", id);
			}
			ContentValues changed = new ContentValues();
			// Only keys in after are compared: before {a=x, b=1} and after {a=x, b=2} give {b=2}.
			for (String key : after.keySet()) {
				Object value = after.get(key);
				Object old = before.get(key);
				// A null value counts as a change only when the old value was non-null; values
				// that are not byte arrays are written as text.
				if (value == null ? old != null : !same(value, old)) {
					if (value instanceof byte[]) {
						changed.put(key, (byte[]) value);
					} else {
						changed.put(key, after.getAsString(key));
					}
				}
			}
			if (changed.size() == 0) {
				return null;
			}
			return ContentProviderOperation.newUpdate(targetUri).withSelection(BaseColumns._ID + "=?", id)
					.withValues(changed);
		}

		private static boolean same(Object value, Object old) {
			if (value instanceof byte[] && old instanceof byte[]) {
				return java.util.Arrays.equals((byte[]) value, (byte[]) old);
			}
			// The values are compared as text, so an Integer 2 and a Long 2 count as equal; a null
			// old value never matches.
			return old != null && value.toString().equals(old.toString());
		}
	}
}
