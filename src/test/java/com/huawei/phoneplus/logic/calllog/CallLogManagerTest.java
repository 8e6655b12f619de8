package com.huawei.phoneplus.logic.calllog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog.Calls;

import com.huawei.phoneplus.db.callog.CallLogLoader;
import com.huawei.phoneplus.db.callog.CallLogProvider;
import com.huawei.phoneplus.db.callog.PhoneCallLogProvider;
import com.huawei.phoneplus.logic.beans.LoginInfo;
import com.huawei.phoneplus.util.AppState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CallLogManagerTest implements CallLogObserver, CallLogListener {

    private ContentResolver resolver;
    private Cursor fetched;
    private String events = "";

    @Before
    public void setUp() {
        LoginInfo.saveCurrentJid("me@example/res");
        Robolectric.setupContentProvider(CallLogProvider.class, CallLogProvider.AUTHORITY);
        PhoneCallLogProvider.register();
        resolver = AppState.appContext.getContentResolver();
    }

    @Override
    public void onCallsFetched(Cursor cursor) {
        fetched = cursor;
    }

    @Override
    public void onDataChanged() {
    }

    @Override
    public void showProgress() {
        events += "progress ";
    }

    @Override
    public void onQueryFinished() {
        events += "finished";
    }

    private int count(Uri uri, String selection) {
        Cursor cursor = resolver.query(uri, null, selection, null, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    private void phoneCall(String number, long date) {
        ContentValues values = new ContentValues();
        values.put(Calls.NUMBER, number);
        values.put(Calls.DATE, date);
        values.put(Calls.TYPE, Calls.INCOMING_TYPE);
        resolver.insert(Calls.CONTENT_URI, values);
    }

    @Test
    public void writesAMissedFreeCallOnceAsNewForTheSignedInUser() {
        CallLogManager manager = CallLogManager.getInstance();
        assertTrue(manager.addCallLogIfAbsent("sid1", "a@example", "111", 103, 1000, 0, 0));
        assertFalse(manager.addCallLogIfAbsent("sid1", "a@example", "111", 103, 1000, 0, 0));
        manager.addCallLogWithSid("sid2", "a@example", "111", 103, 2000, 0, 0);
        // without a number the call waits in CallLogCache instead of the log
        manager.addCallLog("b@example", null, 101, 3000, 10, 0);

        assertEquals(2, count(CallLogProvider.CONTENT_URI, "current_jid = 'me@example' AND type = 103"));
        assertEquals(1, count(CallLogProvider.CONTENT_URI, "session_id = 'sid2' AND new = 1 AND is_read = 0"));
        assertNotNull(manager.findCallLogId("111"));
    }

    @Test
    public void clearMissedCallsHelperClearsTheNewFlagOfMissedFreeCalls() {
        CallLogManager.getInstance().addCallLogWithSid("sid3", "a@example", "111", 103, 1000, 0, 0);
        CallLogManager.getInstance().addCallLogWithSid("sid4", "a@example", "111", 102, 2000, 0, 0);
        Intent intent = new Intent(ClearMissedCallsHelper.ACTION_CLEAR_MISSED_CALLS);
        ClearMissedCallsHelper helper = Robolectric.buildIntentService(ClearMissedCallsHelper.class, intent)
                .create().get();
        helper.onHandleIntent(intent);
        assertEquals(0, count(CallLogProvider.CONTENT_URI, "new = 1 AND type = 103"));
        assertEquals(1, count(CallLogProvider.CONTENT_URI, "new = 1 AND type = 102"));
    }

    @Test
    public void deletingAGroupRemovesItsCallsFromBothLogs() {
        long now = System.currentTimeMillis();
        phoneCall("111", now - 1000);
        CallLogManager.getInstance().addCallLog("a@example", "111", 101, now - 2000, 30, 0);
        phoneCall("222", now - 3000);
        new CallLogLoader(resolver, this).fetchCalls(0);
        // row 0 is the "today" header, rows 1-2 the group of 111
        fetched.moveToPosition(1);
        CallLogManager.getInstance().deleteCallLogCursor(this, fetched, 2);

        assertEquals("progress finished", events);
        assertEquals(0, count(CallLogProvider.CONTENT_URI, null));
        assertEquals(1, count(Calls.CONTENT_URI, null));
        assertEquals(1, count(Calls.CONTENT_URI, "number = '222'"));
    }

    @Test
    public void seeingTheLogClearsTheNewFlagsOfBothLogs() {
        ContentValues values = new ContentValues();
        values.put(Calls.NUMBER, "111");
        values.put(Calls.TYPE, Calls.MISSED_TYPE);
        values.put(Calls.NEW, 1);
        values.put(Calls.IS_READ, 0);
        resolver.insert(Calls.CONTENT_URI, values);
        CallLogManager.getInstance().addCallLogWithSid("sid5", "a@example", "222", 103, 1000, 0, 0);
        CallLogManager.getInstance().setNeedUpdate(true);
        assertEquals(0, count(Calls.CONTENT_URI, "new = 1 OR is_read = 0"));
        assertEquals(0, count(CallLogProvider.CONTENT_URI, "new = 1 OR is_read = 0"));
    }
}
