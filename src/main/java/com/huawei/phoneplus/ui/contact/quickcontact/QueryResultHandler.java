/*
 * Turns a finished contact query into the shown quick contact. It dismisses instead when the
 * activity is finishing or the query returned no rows.
 */
package com.huawei.phoneplus.ui.contact.quickcontact;

import android.database.Cursor;
import android.widget.Toast;

class QueryResultHandler implements QueryCallback {
    final QuickContactActivity activity;

    QueryResultHandler(QuickContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public synchronized void onQueryResult(int token, Object cookie,
            Cursor cursor) {
        try {
            if (this.activity.isFinishing()){ // when activity is finished, not show quick contacts 
                this.activity.dismiss(false);
                return;
            }
            if ((cursor == null) || (cursor.getCount() == 0)) {
                Toast.makeText(this.activity, "invalidContactMessage", 1)
                        .show();
                this.activity.dismiss(false);
                return;
            }

            // populateActions must copy out what it needs, because the finally block closes the
            // cursor on every path. Showing the content is posted to queryHandler, so it runs
            // after this method returns.
            this.activity.populateActions(cursor);
            this.activity.queryHandler.post(new ResultPostRunnable(this));
            this.activity.floatingLayout.setVisibility(0);
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }
}
