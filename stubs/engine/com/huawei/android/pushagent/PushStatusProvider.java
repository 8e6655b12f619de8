/*
 * Stand-in for the push agent app's status provider (content://com.huawei.android.pushagent/pushstatus,
 * part of the push agent, which is not available here). PushManager.queryPushAgentStatus reads the
 * row named "push_status" from it: value "1" means the agent is on.
 *
 * What it does here: it keeps name/value rows in memory, starting with push_status = "1"; a run or
 * a test turns the agent off by updating that row (or inserting name/value) to another value.
 */
package com.huawei.android.pushagent;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

public class PushStatusProvider extends ContentProvider {

    public static final String AUTHORITY = "com.huawei.android.pushagent";

    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/pushstatus");

    private final Map<String, String> rows = new LinkedHashMap<String, String>();

    @Override
    public boolean onCreate() {
        rows.put("push_status", "1");
        return true;
    }

    /**
     * Answers the rows whose name equals the first selection argument (the app asks
     * "name = ?"), or all rows when there is no argument.
     */
    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        String[] columns = projection != null ? projection : new String[] {"name", "value"};
        MatrixCursor cursor = new MatrixCursor(columns);
        for (Map.Entry<String, String> row : rows.entrySet()) {
            if (selectionArgs != null && selectionArgs.length > 0 && !row.getKey().equals(selectionArgs[0])) {
                continue;
            }
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                values[i] = "name".equals(columns[i]) ? row.getKey() : "value".equals(columns[i]) ? row.getValue() : null;
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        rows.put(values.getAsString("name"), values.getAsString("value"));
        return uri;
    }

    /**
     * Sets the value of the row named by the first selection argument (all rows without one).
     */
    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = 0;
        for (Map.Entry<String, String> row : rows.entrySet()) {
            if (selectionArgs == null || selectionArgs.length == 0 || row.getKey().equals(selectionArgs[0])) {
                row.setValue(values.getAsString("value"));
                count++;
            }
        }
        return count;
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        return rows.remove(selectionArgs != null && selectionArgs.length > 0 ? selectionArgs[0] : "push_status") != null ? 1 : 0;
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/pushstatus";
    }
}
