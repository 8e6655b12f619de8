package com.huawei.phoneplus.ui.contact.model;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.BaseColumns;

/**
 * The change of one raw contact's data rows.
 */
public class EntityDelta {

	/**
	 * One data row before and after editing; buildDiff turns the difference into one provider
	 * operation.
	 */
	public static class ValuesDelta {

		protected ContentValues before;

		protected ContentValues after;

		public ValuesDelta(ContentValues before, ContentValues after) {
			this.before = before;
			this.after = after;
		}

		public String getAsString(String key) {
			if (after != null && after.containsKey(key)) {
				return after.getAsString(key);
			}
			return before != null ? before.getAsString(key) : null;
		}

		/**
		 * An insert for a new row, a delete for a removed one, an update of the changed columns,
		 * or null when nothing changed.
		 */
		public ContentProviderOperation.Builder buildDiff(Uri targetUri) {
			if (before == null) {
				return after == null ? null : ContentProviderOperation.newInsert(targetUri).withValues(after);
			}
			String[] id = new String[] { before.getAsString(BaseColumns._ID) };
			if (after == null) {
				return ContentProviderOperation.newDelete(targetUri).withSelection(BaseColumns._ID + "=?", id);
			}
			ContentValues changed = new ContentValues();
			for (String key : after.keySet()) {
				Object value = after.get(key);
				Object old = before.get(key);
				if (value == null ? old != null : !value.equals(old)) {
					changed.put(key, after.getAsString(key));
				}
			}
			if (changed.size() == 0) {
				return null;
			}
			return ContentProviderOperation.newUpdate(targetUri).withSelection(BaseColumns._ID + "=?", id)
					.withValues(changed);
		}
	}
}
