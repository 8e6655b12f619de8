/*
 * Receives the cursor of a finished asynchronous query.
 */
package com.huawei.phoneplus.ui.contact.quickcontact;

import android.database.Cursor;

public abstract interface QueryCallback {
	void onQueryResult(int token, Object obj, Cursor cursor);
}
