/*
 * Describes one data kind as EcSources builds it and as EcEntityUtils and the contact screens read
 * it. fieldList starts empty, and typeList stays null for kinds with no types.
 */
package com.huawei.phoneplus.ui.contact.model;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * A kind of data row (name, phone, email ...): its mime type, title, the columns it edits and the
 * types it may take.
 */
public class EcKind {

	public String mimeType;

	public CharSequence title;

	public int titleRes;

	/** True when a raw contact may hold several rows of this kind. */
	public boolean isList;

	public List<EcField> fieldList = new ArrayList<EcField>();

	/**
	 * The column holding the type value, e.g. Phone.TYPE; null when the kind has no types.
	 */
	public String typeColumn;

	/**
	 * Ordered: the first entry is the default type for new rows, and where a custom type exists it
	 * is last.
	 */
	public List<EcLabelInfo> typeList;

	/** Turns a data row into the text shown under an action. */
	public StringInflater actionBody;

	public int iconAltRes;

	public int iconAltDescriptionRes;

	public String resourcePackageName;

	public EcKind(String mimeType, int titleRes, boolean isList) {
		this.mimeType = mimeType;
		this.titleRes = titleRes;
		this.isList = isList;
	}

	/**
	 * Text built from a data row.
	 */
	public interface StringInflater {
		CharSequence inflateUsing(Context context, Cursor cursor);
	}

	/**
	 * The value of one column of the row.
	 */
	public static class ColumnInflater implements StringInflater {

		private final String column;

		public ColumnInflater(String column) {
			this.column = column;
		}

		@Override
		public CharSequence inflateUsing(Context context, Cursor cursor) {
			int index = cursor.getColumnIndex(column);
			// A cursor without the column gives null instead of throwing.
			return index == -1 ? null : cursor.getString(index);
		}
	}
}
