package com.huawei.phoneplus.db;

import android.database.Cursor;

/**
 * Closes cursors handed back by the providers; a null or already closed cursor is skipped.
 */
public class CursorCloser {

    public static void close(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }
}
