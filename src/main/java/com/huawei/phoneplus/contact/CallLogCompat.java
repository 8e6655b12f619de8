/*
 * Picks call-log and contacts-provider query text, column lists, row templates and column
 * positions by whether the platform is legacy (below API 14), a flag read once from SupportUtil
 * when the class loads. callLogColumns, buildCallLogRow and the get*Index methods must agree: each
 * index method returns a position in the projection that callLogColumns returns for the same mode.
 * The other helpers mark missed calls as read, record call usage feedback for a contact, build
 * unread-missed-call filters and load photo ids in display order.
 */
package com.huawei.phoneplus.contact;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.provider.CallLog.Calls;
import android.provider.ContactsContract;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.DataUsageFeedback;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.phoneplus.db.CursorCloser;
import com.huawei.phoneplus.db.callog.CallLogDao;
import com.huawei.phoneplus.db.callog.CallLogProvider;
import com.huawei.phoneplus.util.AppState;
import com.huawei.phoneplus.util.FormatUtils;
import com.huawei.phoneplus.util.PhonePlusLog;

import java.util.List;

/**
 * Calllog compat class for calllog.
 *
 */
public class CallLogCompat {
    /**
     * Set once by the static initializer below, so every method in this class uses the same branch
     * for the life of the process.
     */
    private static boolean legacyMode;
    static {
        legacyMode = SupportUtil.isLegacyAndroid();
    }

    /**
     * Update Contact's Data Usage Feedback
     */
    public static boolean markAsContacted(long contactId) {
        if (contactId == -1) {
            return false;
        }

        if (legacyMode) {
            Contacts.markAsContacted(AppState.appContext.getContentResolver(), contactId);

            return true;
        }

        // The contact id is a long concatenated into the selection, so no selection arguments are
        // needed.
        String selection = Data.CONTACT_ID + "=" + contactId;
        Cursor c = null;
        try {
            c = AppState.appContext.getContentResolver().query(Data.CONTENT_URI,
                    new String[] {Data._ID, Data.CONTACT_ID}, selection, null, null);
            if (c != null) {
                // The array is sized from the row count, so each data row's _ID fills exactly one
                // slot in query order.
                Long[] dataIds = new Long[c.getCount()];
                int i = 0;
                while (c.moveToNext()) {
                    dataIds[i] = c.getLong(0);
                    PhonePlusLog.logInfo(Log.INFO, CallLogDao.class, "dataid[" + c.getPosition() + "]");
                    i++;
                }

                // The data ids are joined with commas into one path segment, so a single update
                // records call feedback for all of them, e.g. ids 5 and 9 become the segment
                // "5,9".
                Uri uri = DataUsageFeedback.FEEDBACK_URI.buildUpon().appendPath(TextUtils.join(",", dataIds))
                        .appendQueryParameter("type", "call").build();
                int ret = AppState.appContext.getContentResolver().update(uri, new ContentValues(), null, null);
                // Success means the provider reported at least one updated row; a null cursor
                // falls through to false.
                return ret > 0;
            }
            return false;
        } finally {
            CursorCloser.close(c);
        }

    }

    /**
     * The one "?" placeholder takes the lower date bound, and type is appended as a literal, e.g.
     * type 3 ends with "type = 3". Legacy platforms mark unread calls with NEW = 1; newer ones use
     * IS_READ = 0.
     */
    public static String missedCallsSelection(int type) {
        return legacyMode ? String.format("%s IS NOT NULL AND %s = 1 AND %s > ? AND %s = " + type, Calls.NEW, Calls.NEW,
                Calls.DATE, Calls.TYPE) : String.format("%s IS NOT NULL AND %s = 0 AND %s > ? AND %s = " + type,
                Calls.IS_READ, Calls.IS_READ, Calls.DATE, Calls.TYPE);
    }

    /**
     * Returns a template row laid out like callLogColumns for the same mode, plus one slot past
     * the last column that holds type: index 12 of 13 on legacy, 20 of 21 otherwise. Slots not
     * assigned stay null.
     */
    public static Object[] buildCallLogRow(int type) {
        Object[] objs = null;
        if (legacyMode) {
            // Legacy layout: 0 id, 1 number, 2 date, 3 duration, 4 call type, 6 number type, 8
            // NEW, 9 traffic; slots 5, 7, 10 and 11 are left null.
            objs = new Object[13];
            objs[0] = 0L;
            objs[1] = "";
            objs[2] = 0L;
            objs[3] = 0L;
            objs[4] = 0;
            objs[6] = 0;
            objs[8] = 0;
            objs[9] = 0;
            objs[12] = type;
        } else {
            // Newer layout: 5 to 7 are country ISO, voicemail URI and geocoded location as empty
            // strings, 9 number type, 14 photo id, 16 IS_READ, 17 traffic.
            objs = new Object[21];
            objs[0] = 0L;
            objs[1] = "";
            objs[2] = 0L;
            objs[3] = 0L;
            objs[4] = 0;
            objs[5] = "";
            objs[6] = "";
            objs[7] = "";
            objs[9] = 0;
            objs[14] = 0L;
            objs[16] = 0;
            objs[17] = 0;
            objs[20] = type;
        }
        return objs;
    }

    /**
     * The URI is compared by reference, so only the exact Calls.CONTENT_URI or
     * CallLogProvider.CONTENT_URI constants select their type filter. For the app's own provider,
     * rows must also have type 103 and a current_jid equal to the cached IMSI with its resource
     * suffix stripped.
     */
    public static void markMissedCallsAsRead(Uri uri) {
        StringBuilder where = new StringBuilder();
        ContentValues values = new ContentValues(1);
        if (legacyMode) {
            PhonePlusLog.logInfo("new calllog cannot diappear:  enableSupport = " + legacyMode);
            where.append(Calls.NEW).append(" = 1");
            where.append(" AND ");
            where.append(Calls.TYPE).append(" = ");
            if (uri == Calls.CONTENT_URI) {
                where.append(Calls.MISSED_TYPE);
            } else if (uri == CallLogProvider.CONTENT_URI) {
                where.append(103);
                where.append(" AND ");
                where.append("current_jid").append(" = ");
                // The IMSI value is escaped and quoted by DatabaseUtils, not added raw into the
                // SQL.
                DatabaseUtils.appendEscapedSQLString(where,
                        String.valueOf(FormatUtils.stripResourceSuffix(AppState.cachedImsi)));
            }

            // Legacy platforms track unread calls with NEW, so clearing it to 0 marks them as
            // read.
            values.put(Calls.NEW, "0");
        } else {
            PhonePlusLog.logInfo("new calllog cannot diappear:  enableSupport = " + legacyMode);
            where.append(Calls.IS_READ).append(" = 0");
            where.append(" AND ");
            where.append(Calls.TYPE).append(" = ");
            if (uri == Calls.CONTENT_URI) {
                where.append(Calls.MISSED_TYPE);
            } else if (uri == CallLogProvider.CONTENT_URI) {
                where.append(103);
                where.append(" AND ");
                where.append("current_jid").append(" = ");
                DatabaseUtils.appendEscapedSQLString(where,
                        String.valueOf(FormatUtils.stripResourceSuffix(AppState.cachedImsi)));
            }
            // Newer platforms use IS_READ, and the update sets it to 1 only on rows that still
            // match IS_READ = 0.
            values.put(Calls.IS_READ, "1");
        }

        // A failed update is logged and swallowed, so callers get no signal that nothing was
        // marked.
        try {
            AppState.appContext.getContentResolver().update(uri, values, where.toString(), null);
        } catch (Exception e) {
            PhonePlusLog.logInfo("CallLogSupport markMissedCallsAsRead: exception = " + e.toString());
        }
    }

    /**
     * Rows come sorted starred first, then most recently contacted, but each id is inserted at
     * index 0, so the list ends reversed: rows A, B, C give [C, B, A] ahead of any existing
     * entries. Only contacts with a non-zero photo id are read.
     */
    public static void loadPhotoIds(ContentResolver resolver, List<Long> photoIds, int size) {
        if (legacyMode) {
            Cursor cursor = null;
            try {
                final String strBuffer = "photo_id NOT NULL AND photo_id!=0";
                // The legacy query has no limit parameter, so size is ignored and every matching
                // contact is returned.
                cursor = resolver.query(Contacts.CONTENT_URI, new String[] {Contacts.PHOTO_ID}, strBuffer, null,
                        Contacts.STARRED + " DESC, " + Contacts.LAST_TIME_CONTACTED + " DESC");
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        photoIds.add(0, cursor.getLong(0));
                    }
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else {
            Cursor cursor = null;
            try {
                final String strBuffer = "photo_id NOT NULL AND photo_id!=0";
                // The default directory and a LIMIT of size are passed as URI query parameters, so
                // at most size ids are added.
                cursor = resolver.query(Contacts.CONTENT_URI.buildUpon()
                        .appendQueryParameter(ContactsContract.DIRECTORY_PARAM_KEY,
                                String.valueOf(ContactsContract.Directory.DEFAULT))
                        .appendQueryParameter(ContactsContract.LIMIT_PARAM_KEY, String.valueOf(size)).build(),
                        new String[] {Contacts.PHOTO_ID}, strBuffer, null, Contacts.STARRED + " DESC, "
                                + Contacts.LAST_TIME_CONTACTED + " DESC");

                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        photoIds.add(0, cursor.getLong(0));
                    }
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    public static String[] callLogColumns() {
        return legacyMode ? new String[] {Calls._ID,
                Calls.NUMBER,
                Calls.DATE,
                Calls.DURATION,
                Calls.TYPE,
                Calls.CACHED_NAME,
                Calls.CACHED_NUMBER_TYPE,
                Calls.CACHED_NUMBER_LABEL,
                Calls.NEW,
                "traffic",
                "jid",
                "session_id",
                } : new String[] {Calls._ID,
                Calls.NUMBER,
                Calls.DATE,
                Calls.DURATION,
                Calls.TYPE,
                Calls.COUNTRY_ISO,
                Calls.VOICEMAIL_URI,
                Calls.GEOCODED_LOCATION,
                Calls.CACHED_NAME,
                Calls.CACHED_NUMBER_TYPE,
                Calls.CACHED_NUMBER_LABEL,
                Calls.CACHED_LOOKUP_URI,
                Calls.CACHED_MATCHED_NUMBER,
                Calls.CACHED_NORMALIZED_NUMBER,
                Calls.CACHED_PHOTO_ID,
                Calls.CACHED_FORMATTED_NUMBER,
                Calls.IS_READ,
                "traffic",
                "jid",
                "session_id",
                };

    }

    /**
     * NEW is set to 1 in both modes; on newer platforms IS_READ is also cleared, but only for type
     * 103.
     */
    public static void markAsNew(ContentValues values, int type) {
        if (legacyMode) {
            values.put(Calls.NEW, 1);
        } else {
            values.put(Calls.NEW, 1);
            if (type == 103) {
                values.put(Calls.IS_READ, 0);
            }
        }
    }

    /**
     * On legacy platforms every requested index is reduced to 0.
     */
    public static int getEffectiveIndex(int index) {
        return legacyMode ? 0 : index;
    }

    public static int getNameIndex() {
        return legacyMode ? 5 : 8;
    }

    public static int getNumberTypeIndex() {
        return legacyMode ? 6 : 9;
    }

    public static int getNumberLabelIndex() {
        return legacyMode ? 7 : 10;
    }

    public static int getTrafficIndex() {
        return legacyMode ? 9 : 17;
    }

    public static int getJidIndex() {
        return legacyMode ? 10 : 18;
    }

    public static int getSessionIdIndex() {
        return legacyMode ? 11 : 19;
    }
}
