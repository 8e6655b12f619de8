/*
 * Builds one sectioned cursor from the phone's call log and the app's own call log provider, then
 * hands it to a CallLogObserver. fetchCalls queries both providers on the calling thread. It
 * merges the two date-descending row lists into a MatrixCursor, putting a header row before the
 * first call of each part and dropping calls older than six days before today's local midnight.
 * The first fetch registers a single ContentObserver on both URIs, which turns provider changes
 * into onDataChanged calls. close() sets the shared closed flag and unregisters the observer;
 * after that, fetchCalls and onChange do nothing.
 */
package com.huawei.phoneplus.db.callog;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.CallLog.Calls;
import android.text.format.DateUtils;

import com.huawei.phoneplus.contact.CallLogCompat;
import com.huawei.phoneplus.db.CursorCloser;
import com.huawei.phoneplus.db.model.ContactSectionColumns;
import com.huawei.phoneplus.logic.calllog.CallLogObserver;
import com.huawei.phoneplus.util.PhonePlusLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Builds the call list: the nearest week's calls of the phone's call log and the signed-in user's
 * free calls, newest first, in one cursor of ContactSectionColumns.PROJECTION_WITH_SECTION. A
 * header row (section 0 "today", 2 "nearest week") opens each part; the calls under them carry
 * section 1 and 3.
 */
public class CallLogLoader {

    public static final int SECTION_TODAY = 0;
    public static final int SECTION_TODAY_CALL = 1;
    public static final int SECTION_WEEK = 2;
    public static final int SECTION_WEEK_CALL = 3;

    /** The call type that asks for missed calls only; 0 asks for all. */
    public static final int TYPE_MISSED = 103;

    private final ContentResolver resolver;

    private final CallLogObserver observer;

    /**
     * One instance serves both registered URIs, so the single unregister call in close() detaches
     * it from both.
     */
    private final ContentObserver changeObserver;

    /**
     * Set by the first fetch, so later fetches don't register the observer a second time.
     */
    private boolean observing = false;

    /**
     * Never cleared once set, so a closed loader can't be used again.
     */
    private boolean closed = false;

    public CallLogLoader(ContentResolver resolver, CallLogObserver observer) {
        this.resolver = resolver;
        this.observer = observer;
        // Notifications are posted to the constructing thread's looper when it has one. Otherwise
        // the handler is null and onChange runs on whatever thread delivers the notification.
        Looper looper = Looper.myLooper();
        this.changeObserver = new ContentObserver(looper == null ? null : new Handler(looper)) {
            @Override
            public void onChange(boolean selfChange) {
                // Drops a notification that was already on its way when close() ran.
                if (!closed) {
                    CallLogLoader.this.observer.onDataChanged();
                }
            }
        };
    }

    public void load() {
        fetchCalls(0);
    }

    /**
     * callType 0 lists all calls, 103 the missed ones of both logs.
     */
    public void fetchCalls(int callType) {
        if (closed) {
            return;
        }
        // Built synchronously on the calling thread. An exception from the free-log query leaves
        // here, before registration and before the callback.
        Cursor cursor = buildCursor(callType);
        if (!observing) {
            // notifyForDescendants is true, so changes to single rows under either URI also reach
            // onChange.
            resolver.registerContentObserver(Calls.CONTENT_URI, true, changeObserver);
            resolver.registerContentObserver(CallLogProvider.CONTENT_URI, true, changeObserver);
            observing = true;
        }
        // The loader keeps no reference to the cursor, so the observer owns it from here.
        observer.onCallsFetched(cursor);
    }

    public void close() {
        closed = true;
        if (observing) {
            resolver.unregisterContentObserver(changeObserver);
            observing = false;
        }
    }

    private Cursor buildCursor(int callType) {
        String[] columns = CallLogCompat.callLogColumns();
        // Each query sorts by Calls.DEFAULT_SORT_ORDER, so both lists arrive newest first; the
        // merge below relies on that.
        List<Object[]> phoneRows = queryPhoneLog(columns, callType);
        List<Object[]> freeRows = queryFreeLog(columns, callType);

        MatrixCursor cursor = new MatrixCursor((String[]) ContactSectionColumns.PROJECTION_WITH_SECTION
                .toArray(new String[0]));
        long todayStart = startOfToday();
        // the week's section is today and the six days before it; older calls are not listed
        long weekStart = todayStart - 6 * DateUtils.DAY_IN_MILLIS;
        // The date is read from the third column of CallLogCompat's columns, in both lists.
        int dateIndex = 2;
        // The extra slot that readRows appends after the last column holds the section.
        int sectionIndex = columns.length;
        boolean todayOpened = false;
        boolean weekOpened = false;
        int p = 0;
        int f = 0;
        // Merges the two date-ordered lists, newest first.
        while (p < phoneRows.size() || f < freeRows.size()) {
            Object[] row;
            // A phone row is taken when the free list is used up or its date is at least the free
            // row's, so equal dates put the phone call first. Example: phone at now-1000 and free
            // at now-2000 emits the phone row, then the free row is compared against the next
            // phone row.
            if (f >= freeRows.size()
                    || (p < phoneRows.size() && dateOf(phoneRows.get(p), dateIndex) >= dateOf(freeRows.get(f), dateIndex))) {
                row = phoneRows.get(p++);
            } else {
                row = freeRows.get(f++);
            }
            // A row with no readable date gets 0 from dateOf and always lands here. The loop uses
            // continue rather than break, so both lists are walked to their ends.
            if (dateOf(row, dateIndex) < weekStart) {
                continue;
            }
            // Example: a call three days before today's midnight falls below todayStart but above
            // weekStart, so it goes to the week part. A call dated later than now still counts as
            // today.
            if (dateOf(row, dateIndex) >= todayStart) {
                // Rows come newest first, so every today row precedes every week row. Each header
                // is therefore added at most once, just before the first row of its part.
                if (!todayOpened) {
                    cursor.addRow(CallLogCompat.buildCallLogRow(SECTION_TODAY));
                    todayOpened = true;
                }
                row[sectionIndex] = SECTION_TODAY_CALL;
            } else {
                if (!weekOpened) {
                    cursor.addRow(CallLogCompat.buildCallLogRow(SECTION_WEEK));
                    weekOpened = true;
                }
                row[sectionIndex] = SECTION_WEEK_CALL;
            }
            cursor.addRow(row);
        }
        // Consumers registered on this cursor are notified when either provider changes.
        cursor.setNotificationUris(resolver, Arrays.asList(Calls.CONTENT_URI, CallLogProvider.CONTENT_URI));
        return cursor;
    }

    /**
     * The phone's log has no traffic, jid or session_id: those slots stay empty.
     */
    private List<Object[]> queryPhoneLog(String[] columns, int callType) {
        // The projection stops at the traffic index. readRows still sizes each row for all
        // columns, leaving the later slots null.
        String[] projection = Arrays.copyOf(columns, CallLogCompat.getTrafficIndex());
        String selection = null;
        String[] args = null;
        // The phone log is filtered by the platform's MISSED_TYPE, whereas the free log is
        // filtered by TYPE_MISSED itself.
        if (callType == TYPE_MISSED) {
            selection = Calls.TYPE + " = ?";
            args = new String[] {String.valueOf(Calls.MISSED_TYPE)};
        }
        Cursor cursor = null;
        try {
            cursor = resolver.query(Calls.CONTENT_URI, projection, selection, args, Calls.DEFAULT_SORT_ORDER);
            return readRows(cursor, columns.length);
        } catch (Exception e) {
            // Without the phone's call log (no permission, no provider) the free calls still show.
            PhonePlusLog.logError(4, this, "query phone call log failed: " + e.toString());
            return new ArrayList<Object[]>();
        } finally {
            CursorCloser.close(cursor);
        }
    }

    private List<Object[]> queryFreeLog(String[] columns, int callType) {
        // Only rows whose current-jid column equals CallLogDao.currentJid() are read, so another
        // account's free calls stay out.
        String selection = CallLogProvider.COLUMN_CURRENT_JID + " = ?";
        String[] args;
        if (callType == TYPE_MISSED) {
            selection += " AND " + Calls.TYPE + " = ?";
            args = new String[] {CallLogDao.currentJid(), String.valueOf(TYPE_MISSED)};
        } else {
            args = new String[] {CallLogDao.currentJid()};
        }
        Cursor cursor = null;
        try {
            // There is no catch here: a failing query leaves through buildCursor and fetchCalls,
            // and no cursor is delivered.
            cursor = resolver.query(CallLogProvider.CONTENT_URI, columns, selection, args, Calls.DEFAULT_SORT_ORDER);
            return readRows(cursor, columns.length);
        } finally {
            CursorCloser.close(cursor);
        }
    }

    /**
     * Copies each row into an array one slot longer than columns, for the section.
     */
    private static List<Object[]> readRows(Cursor cursor, int columnCount) {
        List<Object[]> rows = new ArrayList<Object[]>();
        // ContentResolver.query may return null; that yields an empty list.
        if (cursor == null) {
            return rows;
        }
        // The cursor's own column count drives the copy, so the shorter phone projection fills
        // only the leading slots.
        int count = cursor.getColumnCount();
        while (cursor.moveToNext()) {
            Object[] row = new Object[columnCount + 1];
            for (int i = 0; i < count; i++) {
                // Copies each value by its stored type, so a numeric date stays a Long for dateOf;
                // the default branch covers strings.
                switch (cursor.getType(i)) {
                case Cursor.FIELD_TYPE_INTEGER:
                    row[i] = cursor.getLong(i);
                    break;
                case Cursor.FIELD_TYPE_FLOAT:
                    row[i] = cursor.getDouble(i);
                    break;
                case Cursor.FIELD_TYPE_BLOB:
                    row[i] = cursor.getBlob(i);
                    break;
                case Cursor.FIELD_TYPE_NULL:
                    row[i] = null;
                    break;
                default:
                    row[i] = cursor.getString(i);
                    break;
                }
            }
            rows.add(row);
        }
        return rows;
    }

    private static long dateOf(Object[] row, int dateIndex) {
        Object value = row[dateIndex];
        // A date stored as text is parsed; null or non-numeric text gives 0.
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        try {
            return value == null ? 0 : Long.parseLong(value.toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static long startOfToday() {
        // Calendar.getInstance() uses the default time zone, so the result is local midnight.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
