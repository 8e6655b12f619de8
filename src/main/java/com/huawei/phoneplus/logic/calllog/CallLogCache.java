/*
 * Keeps call-log state that several screens share in one lazily created instance. Free calls whose
 * peer number is unknown wait in pendingRecords under their bare jid. cacheCallLog starts one
 * number lookup per jid with a CachedCallLogWriter that holds this cache, and onNumberResolved
 * then writes or drops the waiting calls. getCallTime reads the newest stored call from
 * CallLogProvider. uploadCallLog turns a SessionBean into a CallLogItem and posts it to the XMPP
 * service's handler. The pending map and the push sid are guarded by this object's monitor.
 */
package com.huawei.phoneplus.logic.calllog;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.CallLog.Calls;
import android.text.TextUtils;

import com.huawei.phoneplus.db.CursorCloser;
import com.huawei.phoneplus.db.callog.CallLogDao;
import com.huawei.phoneplus.db.callog.CallLogProvider;
import com.huawei.phoneplus.db.callog.CallLogRecord;
import com.huawei.phoneplus.logic.beans.SessionBean;
import com.huawei.phoneplus.logic.contact.ContactNumberResolver;
import com.huawei.phoneplus.protocol.service.CallLogItem;
import com.huawei.phoneplus.service.net.ReceiveXmppService;
import com.huawei.phoneplus.util.AppState;
import com.huawei.phoneplus.util.FormatUtils;
import com.huawei.phoneplus.util.PhonePlusLog;
import com.huawei.phoneplus.util.TimeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * State of the call log that outlives one screen: free calls waiting for their peer's number,
 * the sid of the last pushed missed call, the time the server search starts from, and the
 * uploads of finished calls.
 */
public class CallLogCache {

    /**
     * Created by the first getInstance call; the synchronized getter keeps two threads from
     * building two caches.
     */
    private static CallLogCache instance = null;

    /** Free calls by peer jid, kept until the jid's number is known. */
    private final HashMap<String, List<CallLogRecord>> pendingRecords = new HashMap<String, List<CallLogRecord>>();

    /**
     * Read and written only through the synchronized accessors, so a value set on one thread is
     * visible on another.
     */
    private String pushSid;

    public synchronized static CallLogCache getInstance() {
        if (instance == null) {
            instance = new CallLogCache();
        }
        return instance;
    }

    /**
     * The start of the newest free call stored, as the server's GMT time; the epoch with none.
     */
    public String getCallTime() {
        // Stays 0 when the query returns null or no rows, so the result is then the formatted
        // epoch.
        long date = 0;
        Cursor cursor = null;
        try {
            // Sorting by date descending puts the newest call in the first row, and only that row
            // is read.
            cursor = AppState.appContext.getContentResolver().query(CallLogProvider.CONTENT_URI,
                    new String[] {Calls.DATE}, null, null, Calls.DATE + " DESC");
            if (cursor != null && cursor.moveToFirst()) {
                date = cursor.getLong(0);
            }
        } finally {
            // Runs on every path, including when the query or the read throws.
            CursorCloser.close(cursor);
        }
        return TimeUtil.formatGmtDateTime(date);
    }

    public synchronized String getPushSid() {
        return pushSid;
    }

    public synchronized void setPushSid(String sid) {
        this.pushSid = sid;
    }

    /**
     * Keeps a free call whose peer number is unknown and asks for the number of its jid once;
     * the calls are written when the number comes back.
     */
    public synchronized void cacheCallLog(String jid, CallLogRecord record) {
        // The resource suffix is stripped so that, for example, user@host/phone and user@host/pad
        // share one pending list and one lookup.
        String key = FormatUtils.stripResourceSuffix(jid);
        List<CallLogRecord> records = pendingRecords.get(key);
        PhonePlusLog.logInfo(4, this, "cacheCallLog: " + record);
        // An existing list means a lookup is already in flight for this jid, so the call only
        // joins it.
        if (records != null) {
            records.add(record);
            return;
        }
        records = new ArrayList<CallLogRecord>();
        records.add(record);
        pendingRecords.put(key, records);
        // Only the first call for a key registers a writer and queries, so each waiting jid gets
        // one lookup; the full jid is queried, not the stripped key.
        ContactNumberResolver resolver = ContactNumberResolver.getInstance();
        resolver.addNumCallback(new CachedCallLogWriter(this));
        resolver.queryNumber(jid, false);
    }

    /**
     * Writes the calls kept for jid with its number; without a number they are dropped.
     */
    synchronized void onNumberResolved(String number, String jid) {
        // The list is removed before the number is checked, so an empty number drops these calls
        // for good, and the next call for this jid starts a fresh lookup.
        List<CallLogRecord> records = pendingRecords.remove(FormatUtils.stripResourceSuffix(jid));
        if (records == null || TextUtils.isEmpty(number)) {
            return;
        }
        CallLogDao dao = new CallLogDao();
        for (CallLogRecord record : records) {
            // Every waiting call gets the same normalized number before its insert.
            record.phoneNumber = FormatUtils.normalizePhone(number);
            dao.insert(record);
        }
    }

    /**
     * The WLAN-sleep tip matters only while the phone is on a Wi-Fi network.
     */
    public boolean shouldShowWlanTip() {
        ConnectivityManager cm = (ConnectivityManager) AppState.appContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no connectivity service or no active network the result is false.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Hands a finished call to the call-log handler of the XMPP service, which uploads it.
     */
    public void uploadCallLog(int mediaMode, SessionBean callInfo) {
        // Without a running XMPP service handler nothing is uploaded; the failure is only logged.
        if (callInfo == null || ReceiveXmppService.callLogHandler == null) {
            PhonePlusLog.logError(4, this, "uploadCallLog: no call or no handler");
            return;
        }
        // The last heartbeat counts as the end of the call; when none was recorded, the current
        // time is used.
        long end = callInfo.getLastHeartbeat() > 0 ? callInfo.getLastHeartbeat() : System.currentTimeMillis();
        CallLogItem item = new CallLogItem();
        item.setSid(callInfo.getHost());
        item.setInitiator(callInfo.getAccount());
        item.setResponder(callInfo.getSessionKey());
        item.setCalltime(TimeUtil.formatGmtDateTime(callInfo.getStartTime()));
        item.setEndtime(TimeUtil.formatGmtDateTime(end));
        // Seconds, truncated and never negative: a start of 1,000,000 ms and an end of 1,065,500
        // ms give 65, and an end before the start gives 0.
        item.setDuration(String.valueOf(Math.max(0, end - callInfo.getStartTime()) / 1000));
        item.setFlow(callInfo.getRetryTime());
        item.setDevice("android");
        // The server counts a call as connected with call type 1 (see CallLogFormatter.getCallCategory).
        item.setCalltype(callInfo.getState() == 103 ? 0 : 1);
        item.setType(String.valueOf(mediaMode));
        List<CallLogItem> items = new ArrayList<CallLogItem>(1);
        items.add(item);
        // The upload runs on the handler's thread, and this method returns once the message is
        // queued.
        ReceiveXmppService.callLogHandler.sendMessage(ReceiveXmppService.callLogHandler.obtainMessage(
                CallLogHandler.MSG_UPLOAD_CALL_LOG, items));
    }
}
