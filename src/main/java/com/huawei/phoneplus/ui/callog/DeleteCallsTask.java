/*
 * Deletes call entries in the background from both the system call log and the app's
 * CallLogProvider, then closes the detail screen. The caller supplies the id lists for each table.
 */
package com.huawei.phoneplus.ui.callog;

import android.os.AsyncTask;
import android.provider.CallLog;

import com.huawei.phoneplus.db.callog.CallLogProvider;

class DeleteCallsTask extends AsyncTask<Void, Void, Void> {
    final CallDetailActivity activity;
    private final StringBuilder callIds;
    private final StringBuilder detailIds;

    DeleteCallsTask(CallDetailActivity activity2, StringBuilder callIds2, StringBuilder detailIds2) {
        this.activity = activity2;
        this.callIds = callIds2;
        this.detailIds = detailIds2;
    }

    @Override
    public Void doInBackground(Void... params) {
        // The id list is placed into the selection as it is, so it must be comma-separated numeric
        // ids; for example "3,7" gives "_id IN (3,7)".
        this.activity.getContentResolver().delete(CallLog.Calls.CONTENT_URI, "_id IN (" + this.callIds + ")", null);
        this.activity.getContentResolver().delete(CallLogProvider.CONTENT_URI, "_id IN (" + this.detailIds + ")", null);
        return null;
    }

    @Override
    public void onPostExecute(Void result) {
        // Runs on the UI thread only after both deletes have returned, so the activity closes once
        // the rows are gone.
        this.activity.finish();
    }
}
