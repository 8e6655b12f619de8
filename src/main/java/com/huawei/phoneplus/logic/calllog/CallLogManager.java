/*
 * Single shared entry point for creating, deleting, marking and loading call-log entries. It hands
 * storage to CallLogDao, loading to CallLogLoader and notification work to CallLogNotifier. The
 * add methods build a CallLogRecord and pass it through saveCallLog, which either drops it, caches
 * it in CallLogCache or inserts it, and addCallLogIfAbsent adds a sid duplicate check under the
 * singleton's lock. Static helpers split cursor rows into two id arrays and clear the new flag in
 * both the system call log and the app's provider.
 */
package com.huawei.phoneplus.logic.calllog;

import android.app.KeyguardManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;
import android.text.TextUtils;

import com.huawei.phoneplus.contact.CallLogCompat;
import com.huawei.phoneplus.db.callog.CallLogDao;
import com.huawei.phoneplus.db.callog.CallLogLoader;
import com.huawei.phoneplus.db.callog.CallLogProvider;
import com.huawei.phoneplus.db.callog.CallLogRecord;
import com.huawei.phoneplus.util.AppState;
import com.huawei.phoneplus.util.CollectionUtils;
import com.huawei.phoneplus.util.PhoneNumberHelper;
import com.huawei.phoneplus.util.PhonePlusLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CallLogManager {

    public static final String IDS_KEY = "ids";

    public static final String PHONE_IDS_KEY = "phoneIds";

    private static CallLogManager instance = null;

    private CallLogNotifier updateHelper = null;

    /**
     * Lazily creates the shared instance under the class lock, so concurrent first calls get one
     * object.
     */
    public synchronized static CallLogManager getInstance() {
        if (instance == null) {
            instance = new CallLogManager();
        }
        return instance;
    }

    public void addCallLog(String jid, String number, int type, long date, long duration, long flow) {
        CallLogRecord record = new CallLogRecord(jid, number, 0, type, date, duration, flow);
        saveCallLog(record);
    }
    
    public void addCallLogWithSid(String sid, String jid, String number, int type, long date, long duration, long flow) {
        CallLogRecord record = new CallLogRecord(jid, number, 0, type, date, duration, flow);
        record.setSid(sid);
        saveCallLog(record);
    }
    
    /**
     * Same as addCallLogWithSid, except that the record is stored already marked read.
     */
    public void addReadCallLog(String sid, String jid, String number, int type, long date, long duration, long flow) {
        CallLogRecord record = new CallLogRecord(jid, number, 0, type, date, duration, flow);
        record.setRead(true);
        record.setSid(sid);
        saveCallLog(record);
    }
    
    
    /**
     * Locks the singleton, so the sid existence check and the save run as one step against other
     * callers of this method; the instance must already exist from getInstance. Returns false for
     * an already stored sid, and true whenever it reached saveCallLog, even if saveCallLog then
     * dropped or cached the record.
     */
    public boolean addCallLogIfAbsent(String sid, String jid, String number, int type, long date, long duration, long flow) {
        boolean saved = false;
        synchronized (instance) {
            CallLogDao dao = new CallLogDao();
            if (dao.exists(sid)) {
                return saved;
            }
            CallLogRecord record = new CallLogRecord(jid, number, 0, type, date, duration, flow);
            record.setRead(true);
            record.setSid(sid);
            saveCallLog(record);
            saved = true;
        }
        return saved;
    }

    /**
     * Unlike the other add methods, this bypasses saveCallLog. The number fills the first
     * constructor argument, the second is null, and the record goes straight to CallLogDao.insert;
     * an empty number writes nothing.
     */
    public void addNewCallLog(String number, int type, long date, long duration, long flow) {
    	if (!TextUtils.isEmpty(number)) {
    		CallLogRecord record = new CallLogRecord(number, null, 0, type, date, duration, flow);
    		new CallLogDao().insert(record);
    	}
    }

    public void deleteCallLog(CallLogListener callback) {
        new CallLogDao(callback).delete();
    }

    public void deleteCallLogCursor(CallLogListener callback, Cursor cursor, int count) {
        new CallLogDao(callback).deleteByCursor(cursor, count);
    }
    
    public void markCallLogRead(String date, long duration) {
    	new CallLogDao().markRead(date, duration);
    }
    
    public void executeQuery(CallLogObserver mCallLogResolverListener) {
        new CallLogLoader(AppState.appContext.getContentResolver(), mCallLogResolverListener).load();
    }

    /**
     * Applies one update with the same selection to both the system call log and the app's
     * provider, so the where clause and args must suit both.
     */
    public void updateAllCallLogs(ContentValues values, String whereString, String[] args) {
        AppState.appContext.getContentResolver().update(CallLog.Calls.CONTENT_URI, values, whereString, args);
        AppState.appContext.getContentResolver().update(CallLogProvider.CONTENT_URI, values, whereString, args);
    }

    public String findCallLogId(String number) {
        return new CallLogDao().findId(number);
    }

    /**
     * 检测通知来电情况
     * 
     * @param needUpdate
     */
    public void setNeedUpdate(boolean needUpdate) {
        // Creates the notifier on first use and reuses it afterwards.
        if (updateHelper == null) {
            updateHelper = new CallLogNotifier();
        }
        updateHelper.update(needUpdate);
    }

    /**
     * 区分普通号码和室码记录Id;
     * 
     * @param cursor
     * @param count
     * @return
     */
    public static HashMap splitCallLogIds(Cursor cursor, int count) {
        // The cursor must already sit on the first row to read. Each of the count rows contributes
        // column 0 as its id and is routed by PhoneNumberHelper.isSpecialCode on column 4.
        // Example: three rows where only the second is special give ids {row1,row3} and phoneIds
        // {row2}. A count below 1 returns a map with neither key.
        HashMap map = new HashMap();
        if (count < 1) {
            return map;
        }

        List<Long> ids = new ArrayList<Long>();
        List<Long> phoneIds = new ArrayList<Long>();
        long tempId = 0;

        for (int i = 0; i < count; i++) {
            tempId = cursor.getLong(0);

            if (PhoneNumberHelper.isSpecialCode(cursor.getInt(4))) {
                phoneIds.add(tempId);
            } else {
                ids.add(tempId);
            }

            // The return of moveToNext is not checked, so count must not exceed the rows remaining
            // from the starting position.
            cursor.moveToNext();
        }

        long[] longIds = new long[ids.size()];
        CollectionUtils.copyToLongArray(ids, longIds);

        map.put(IDS_KEY, longIds);

        long[] longPIDs = new long[phoneIds.size()];
        CollectionUtils.copyToLongArray(phoneIds, longPIDs);

        map.put(PHONE_IDS_KEY, longPIDs);

        return map;
    }

    /**
     * When the device is not in keyguard restricted input mode, clears the new flag in both call
     * logs, and when hasRead is set also marks missed calls read there. While that mode is on, the
     * same work runs only if AppState.isNotifyEnabled; otherwise nothing changes.
     */
    static void refreshNewCallNotification(boolean hasRead) {
        KeyguardManager km = (KeyguardManager) AppState.appContext
                .getSystemService(Context.KEYGUARD_SERVICE);
        PhonePlusLog.logInfo("new calllog cannot diappear:  KeyguardRestrictedInputMode = "
                + km.inKeyguardRestrictedInputMode());
        PhonePlusLog.logInfo("new calllog cannot diappear:  needUpdateNewCall = "
                + AppState.isNotifyEnabled);
        if (!km.inKeyguardRestrictedInputMode()) {
            clearNewFlag(CallLog.Calls.CONTENT_URI);
            clearNewFlag(CallLogProvider.CONTENT_URI);

            if (hasRead) {
                PhonePlusLog.logInfo("new calllog cannot diappear:  hasRead = "
                        + hasRead);
                CallLogCompat.markMissedCallsAsRead(CallLog.Calls.CONTENT_URI);
                CallLogCompat.markMissedCallsAsRead(CallLogProvider.CONTENT_URI);
            }
        } else {
            if (AppState.isNotifyEnabled) {
                clearNewFlag(CallLog.Calls.CONTENT_URI);
                clearNewFlag(CallLogProvider.CONTENT_URI);

                if (hasRead) {
                    PhonePlusLog.logInfo("new calllog cannot diappear:  hasRead = "
                            + hasRead);
                    CallLogCompat.markMissedCallsAsRead(CallLog.Calls.CONTENT_URI);
                    CallLogCompat
                            .markMissedCallsAsRead(CallLogProvider.CONTENT_URI);
                }
            }
        }
    }

    /**
     * Sets NEW to 0 on every row of the given URI whose NEW is 1.
     */
    private static void clearNewFlag(Uri callUri) {

        StringBuilder whereString = new StringBuilder().append(CallLog.Calls.NEW)
                .append(" = 1");

        ContentValues values = new ContentValues(1);
        values.put(CallLog.Calls.NEW, "0");

        AppState.appContext.getContentResolver().update(callUri, values,
                whereString.toString(), null);
    }

    /**
     * Records without a jid are logged and dropped. Records with a jid but no phone number go to
     * CallLogCache keyed by jid and are not inserted, so only records with both reach
     * CallLogDao.insert.
     */
    private void saveCallLog(CallLogRecord record) {
        if (record == null || TextUtils.isEmpty(record.jid)) {
            PhonePlusLog.logError(4, this, "jid is null!");
            return;
        }
        CallLogDao dao = new CallLogDao();
        if (TextUtils.isEmpty(record.phoneNumber)) {
            CallLogCache.getInstance().cacheCallLog(record.jid, record);
            return;
        }
        PhonePlusLog.logInfo(4, this, "CalllogManager addCalllog: "+ record);
        dao.insert(record);
    }
}
