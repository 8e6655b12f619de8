/*
 * Keeps a running count of the rows passed to processRow; the cursor itself is not read.
 */
package com.huawei.phoneplus.ui.contact.quickcontact;

import android.database.Cursor;

/**
 * Sees each data row of the quick contact query before it becomes an action; it only counts
 * them.
 */
class CursorRowProcessor {

	private int rows;

	void processRow(Cursor cursor) {
		rows++;
	}
}
