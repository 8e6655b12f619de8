/*
 * Dialog button handler that deletes the selected list entry: it moves the adapter cursor to the
 * selected holder's position and passes the cursor with the holder's row count to CallLogManager.
 */
package com.huawei.phoneplus.ui.callog;

import android.content.DialogInterface;
import android.database.Cursor;

import com.huawei.phoneplus.logic.calllog.CallLogManager;

class DeleteLogClickListener implements DialogInterface.OnClickListener {

    final RecentCallsListActivity activity;

    DeleteLogClickListener(RecentCallsListActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        // Nothing is deleted when there is no adapter or the position lies outside the cursor.
        if ((activity.adapter != null) && (activity.adapter.getCursor().moveToPosition(activity.selectedViewHolder.position))) {
            Cursor cursor = activity.adapter.getCursor();
            CallLogManager.getInstance().deleteCallLogCursor(null, cursor, activity.selectedViewHolder.count);
        }
    }
}
