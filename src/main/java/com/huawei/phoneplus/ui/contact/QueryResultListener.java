/*
 * Passes the finished query to AddToContactsActivity.onContactQueried, then closes the cursor in a
 * finally block, so it is closed even if that call throws; token and cookie are ignored.
 */
package com.huawei.phoneplus.ui.contact;

import android.database.Cursor;

import com.huawei.phoneplus.ui.contact.quickcontact.QueryCallback;

/**
 * Hands the queried contact to AddToContactsActivity and closes the cursor.
 */
class QueryResultListener implements QueryCallback {

	final AddToContactsActivity activity;

	QueryResultListener(AddToContactsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onQueryResult(int token, Object cookie, Cursor cursor) {
		try {
			activity.onContactQueried(cursor);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
}
