/*
 * Wraps every read and write the app makes on its own call table and on the platform call log.
 * Inserts stamp each row with the signed-in owner from currentJid(). The loader and
 * getLastCallNumber filter on that same value, so rows written under one sign-in stay hidden under
 * another. Deletes go through both providers and report to the optional listener before and after.
 * The session-id, number and header-text helpers let callers skip calls already stored and
 * annotate rows that exist.
 */
package com.huawei.phoneplus.db.callog;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.provider.CallLog.Calls;

import com.huawei.phoneplus.contact.CallLogCompat;
import com.huawei.phoneplus.db.CursorCloser;
import com.huawei.phoneplus.logic.calllog.CallLogListener;
import com.huawei.phoneplus.logic.calllog.CallLogManager;
import com.huawei.phoneplus.util.AppState;
import com.huawei.phoneplus.util.FormatUtils;
import com.huawei.phoneplus.util.PhonePlusLog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Reads and writes the app's own call log (CallLogProvider). Deletes reach the phone's call log
 * too, because the list shows both. Rows belong to the signed-in jid (current_jid).
 */
public class CallLogDao {

    /**
     * Optional, and null with the no-argument constructor; delete and deleteByCursor then run
     * without progress callbacks.
     */
    private final CallLogListener listener;

    public CallLogDao() {
        this(null);
    }

    public CallLogDao(CallLogListener listener) {
        this.listener = listener;
    }

    private static ContentResolver resolver() {
        return AppState.appContext.getContentResolver();
    }

    /**
     * The owner of the rows: the signed-in bare jid, "null" while nobody is signed in (the same
     * value ContactDataHelper matches).
     */
    static String currentJid() {
        // String.valueOf turns a null result into the text "null", so rows written while signed
        // out still match a plain equality selection instead of needing IS NULL.
        return String.valueOf(FormatUtils.stripResourceSuffix(AppState.cachedImsi));
    }

    public void insert(CallLogRecord record) {
        ContentValues values = new ContentValues();
        values.put(Calls.NUMBER, record.phoneNumber);
        values.put(Calls.DATE, record.date);
        values.put(Calls.DURATION, record.duration);
        values.put(Calls.TYPE, record.type);
        values.put(Calls.CACHED_NUMBER_TYPE, record.numberType);
        values.put(CallLogProvider.COLUMN_TRAFFIC, record.flow);
        values.put(CallLogProvider.COLUMN_JID, record.jid);
        values.put(CallLogProvider.COLUMN_SESSION_ID, record.sid);
        values.put(CallLogProvider.COLUMN_CURRENT_JID, currentJid());
        // A record already seen is stored with new=0 and is_read=1; otherwise the compat helper
        // chooses the unread flags from the call type.
        if (record.read) {
            values.put(Calls.NEW, 0);
            values.put(Calls.IS_READ, 1);
        } else {
            CallLogCompat.markAsNew(values, record.type);
        }
        // The provider notifies CONTENT_URI after a successful insert, and that notification is
        // what makes the loader's observer fire.
        resolver().insert(CallLogProvider.CONTENT_URI, values);
    }

    public boolean exists(String sid) {
        // A null session id always counts as absent, so records without one are never treated as
        // duplicates.
        if (sid == null) {
            return false;
        }
        Cursor cursor = null;
        try {
            cursor = resolver().query(CallLogProvider.CONTENT_URI, new String[] {Calls._ID},
                    CallLogProvider.COLUMN_SESSION_ID + " = ?", new String[] {sid}, null);
            return cursor != null && cursor.getCount() > 0;
        } finally {
            CursorCloser.close(cursor);
        }
    }

    /**
     * Clears the whole log: the phone's and the signed-in user's free calls.
     */
    public void delete() {
        if (listener != null) {
            listener.showProgress();
        }
        try {
            // A null selection clears the whole platform log, not only the signed-in user's calls.
            resolver().delete(Calls.CONTENT_URI, null, null);
            resolver().delete(CallLogProvider.CONTENT_URI, CallLogProvider.COLUMN_CURRENT_JID + " = ?",
                    new String[] {currentJid()});
        } catch (Exception e) {
            // A failure in either delete is logged and swallowed, and a throw from the first skips
            // the second. onQueryFinished still runs, so the progress shown above is always
            // closed.
            PhonePlusLog.logError(4, this, "delete call log failed: " + e.toString());
        }
        if (listener != null) {
            listener.onQueryFinished();
        }
    }

    /**
     * Deletes count rows of the merged list from the cursor's position: free calls from the app's
     * log, the others from the phone's.
     */
    public void deleteByCursor(Cursor cursor, int count) {
        if (listener != null) {
            listener.showProgress();
        }
        // The manager walks count rows from the cursor's position and returns two id arrays in a
        // raw map. The casts below fail at runtime if a value is not a long[].
        HashMap map = CallLogManager.splitCallLogIds(cursor, count);
        try {
            deleteIds(Calls.CONTENT_URI, (long[]) map.get(CallLogManager.IDS_KEY));
            deleteIds(CallLogProvider.CONTENT_URI, (long[]) map.get(CallLogManager.PHONE_IDS_KEY));
        } catch (Exception e) {
            PhonePlusLog.logError(4, this, "delete calls failed: " + e.toString());
        }
        if (listener != null) {
            listener.onQueryFinished();
        }
    }

    /**
     * Builds one parameterised IN clause: ids {5, 9, 12} give "_id IN (?,?,?)" with args
     * {"5","9","12"}. Null or empty arrays return early, since "IN ()" would be invalid SQL.
     */
    private static void deleteIds(android.net.Uri uri, long[] ids) {
        if (ids == null || ids.length == 0) {
            return;
        }
        StringBuilder where = new StringBuilder(Calls._ID).append(" IN (");
        String[] args = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            where.append(i == 0 ? "?" : ",?");
            args[i] = String.valueOf(ids[i]);
        }
        where.append(')');
        resolver().delete(uri, where.toString(), args);
    }

    /**
     * Marks the free call of the session sid that started at date as seen.
     */
    public void markRead(String sid, long date) {
        ContentValues values = new ContentValues(2);
        values.put(Calls.NEW, 0);
        values.put(Calls.IS_READ, 1);
        // Both session id and start date must match, so another row of the same session with a
        // different date stays unread.
        resolver().update(CallLogProvider.CONTENT_URI, values,
                CallLogProvider.COLUMN_SESSION_ID + " = ? AND " + Calls.DATE + " = ?",
                new String[] {sid, String.valueOf(date)});
    }

    /**
     * The id of the newest free call with number, or null.
     */
    public String findId(String number) {
        Cursor cursor = null;
        try {
            // Sorting by date descending and reading only the first row picks the newest match;
            // the number must match exactly as stored.
            cursor = resolver().query(CallLogProvider.CONTENT_URI, new String[] {Calls._ID},
                    Calls.NUMBER + " = ?", new String[] {number}, Calls.DATE + " DESC");
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
            return null;
        } finally {
            CursorCloser.close(cursor);
        }
    }

    /**
     * The server session ids of the missed free calls already stored.
     */
    public ArrayList<String> getMissedCallSids() {
        ArrayList<String> sids = new ArrayList<String>();
        Cursor cursor = null;
        try {
            // Type 103 goes in as text. Only rows with a non-null session id are read, and the
            // list is empty rather than null when nothing matches.
            cursor = resolver().query(CallLogProvider.CONTENT_URI, new String[] {CallLogProvider.COLUMN_SESSION_ID},
                    Calls.TYPE + " = ? AND " + CallLogProvider.COLUMN_SESSION_ID + " IS NOT NULL",
                    new String[] {"103"}, null);
            while (cursor != null && cursor.moveToNext()) {
                sids.add(cursor.getString(0));
            }
        } finally {
            CursorCloser.close(cursor);
        }
        return sids;
    }

    /**
     * Keeps the server's header text for a number on its free calls.
     */
    public static void saveHeaderText(String headerText, String number) {
        ContentValues values = new ContentValues(1);
        values.put(CallLogProvider.COLUMN_HEADER_TEXT, headerText);
        // Every row with that number gets the same header text; a number with no rows changes
        // nothing.
        resolver().update(CallLogProvider.CONTENT_URI, values, Calls.NUMBER + " = ?", new String[] {number});
    }

    /**
     * The header text the server gave for a number, or null.
     */
    public static String getHeaderText(String number) {
        Cursor cursor = null;
        try {
            // Rows without header text are skipped, so the newest row that has one answers even
            // when a newer call lacks it.
            cursor = resolver().query(CallLogProvider.CONTENT_URI, new String[] {CallLogProvider.COLUMN_HEADER_TEXT},
                    Calls.NUMBER + " = ? AND " + CallLogProvider.COLUMN_HEADER_TEXT + " IS NOT NULL",
                    new String[] {number}, Calls.DATE + " DESC");
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
            return null;
        } finally {
            CursorCloser.close(cursor);
        }
    }

    /**
     * Records the app user behind a number on its free calls, so the list offers chat for them.
     */
    public static void saveJidForNumber(String jid, String number) {
        ContentValues values = new ContentValues(1);
        values.put(CallLogProvider.COLUMN_JID, jid);
        // Like saveHeaderText, this writes onto every row with that number and does not filter by
        // owner.
        resolver().update(CallLogProvider.CONTENT_URI, values, Calls.NUMBER + " = ?", new String[] {number});
    }

    /**
     * The number last dialled, from whichever log holds the newer outgoing call.
     */
    public String getLastCallNumber() {
        String number = null;
        // Starts at -1 so that any free outgoing row with a non-negative date wins when the
        // platform log is empty or its query fails.
        long date = -1;
        Cursor cursor = null;
        try {
            cursor = resolver().query(Calls.CONTENT_URI, new String[] {Calls.NUMBER, Calls.DATE},
                    Calls.TYPE + " = ?", new String[] {String.valueOf(Calls.OUTGOING_TYPE)}, Calls.DATE + " DESC");
            if (cursor != null && cursor.moveToFirst()) {
                number = cursor.getString(0);
                date = cursor.getLong(1);
            }
        } catch (Exception e) {
            PhonePlusLog.logError(4, this, "query last call failed: " + e.toString());
        } finally {
            CursorCloser.close(cursor);
        }
        cursor = null;
        try {
            cursor = resolver().query(CallLogProvider.CONTENT_URI, new String[] {Calls.NUMBER, Calls.DATE},
                    Calls.TYPE + " = ? AND " + CallLogProvider.COLUMN_CURRENT_JID + " = ?",
                    new String[] {"102", currentJid()}, Calls.DATE + " DESC");
            // Ties go to the platform log: a free call at 5000 replaces a platform call at 4000,
            // but not one at 5000.
            if (cursor != null && cursor.moveToFirst() && cursor.getLong(1) > date) {
                number = cursor.getString(0);
            }
        } finally {
            CursorCloser.close(cursor);
        }
        return number;
    }
}
