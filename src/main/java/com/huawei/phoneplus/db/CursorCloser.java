/*
 * A static, process-wide switch in front of Cursor.close. The flag is volatile, so a change made
 * on one thread is seen by closes running on others.
 */
package com.huawei.phoneplus.db;

import android.database.Cursor;

/**
 * Closes cursors handed back by the providers; a null or already closed cursor is skipped.
 * Once the app's data is cleared (DataClearActivity) the closer is disabled: the stores are gone
 * and shutdown releases what is left. Saving a signed-in jid (LoginInfo) refreshes it.
 */
public class CursorCloser {

    private static volatile boolean enabled = true;

    public static void close(Cursor cursor) {
        if (enabled && cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    /** A jid was saved: the stores are the signed-in user's again, unless stayDisabled. */
    public static void refresh(boolean stayDisabled) {
        // refresh(false) turns closing back on and refresh(true) turns it off, the inverse of what
        // the same argument does in setEnabled.
        enabled = !stayDisabled;
    }
}
