package com.huawei.phoneplus.ui.contact.model;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * How the app shows one MIME type of contact data: the column that holds the type of a row, the
 * list of types, the text shown under an action, and the icon of the alternate action (SMS for a
 * phone number).
 */
public class DataKind {

	/**
	 * Builds a text from a data row.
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
			return index == -1 ? null : cursor.getString(index);
		}
	}

	public final String mimeType;

	public String typeColumn;

	public List<DataKindLabel> typeList = new ArrayList<DataKindLabel>();

	public StringInflater actionBody;

	public int iconAltRes;

	public int iconAltDescriptionRes;

	public String resourcePackageName;

	public DataKind(String mimeType) {
		this.mimeType = mimeType;
	}
}
