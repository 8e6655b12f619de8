/*
 * Runs contact queries asynchronously and passes each finished cursor to a QueryCallback. The
 * callback is held only by a weak reference, so a pending query does not keep the listener alive.
 */
package com.huawei.phoneplus.ui.contact.quickcontact;

import android.content.AsyncQueryHandler;
import android.content.Context;
import android.database.Cursor;

import java.lang.ref.WeakReference;

public class ContactQueryHandler extends AsyncQueryHandler {
	private WeakReference<QueryCallback> listenerRef;

	public ContactQueryHandler(Context context, QueryCallback listener) {
		super(context.getContentResolver());
		setListener(listener);
	}

	public void setListener(QueryCallback listener) {
		this.listenerRef = new WeakReference<QueryCallback>(listener);
	}

	@Override
	protected void onQueryComplete(int token, Object cookie, Cursor cursor) {

		QueryCallback listener = this.listenerRef.get();
		// The listener then owns the cursor. When no listener is left, the cursor is closed here.
		if (listener != null)
			listener.onQueryResult(token, cookie, cursor);
		else if (cursor != null)
			cursor.close();
	}
}
