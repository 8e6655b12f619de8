/*
 * Drives CallLogManager, and the components that write through it, against an in-memory
 * CallLogProvider, counting rows with raw SQL selections. setUp signs in as me@example/res and
 * registers both providers, so every entry is filed under the current user. count() queries with a
 * literal selection and no arguments, and always closes its cursor.
 */
package com.huawei.phoneplus.logic.calllog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.huawei.phoneplus.db.callog.CallLogProvider;
import com.huawei.phoneplus.db.callog.PhoneCallLogProvider;
import com.huawei.phoneplus.logic.beans.LoginInfo;
import com.huawei.phoneplus.logic.call.CallPlusManager;
import com.huawei.phoneplus.util.AppState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CallLogManagerTest {

    private ContentResolver resolver;

    @Before
    public void setUp() {
        LoginInfo.saveCurrentJid("me@example/res");
        Robolectric.setupContentProvider(CallLogProvider.class, CallLogProvider.AUTHORITY);
        PhoneCallLogProvider.register();
        resolver = AppState.appContext.getContentResolver();
    }

    private int count(Uri uri, String selection) {
        Cursor cursor = resolver.query(uri, null, selection, null, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    @Test
    public void writesAMissedFreeCallOnceAsNewForTheSignedInUser() {
        CallLogManager manager = CallLogManager.getInstance();
        // The session id is the duplicate key: the first call with sid1 inserts and returns true,
        // and the same sid again returns false and writes nothing.
        assertTrue(manager.addCallLogIfAbsent("sid1", "a@example", "111", 103, 1000, 0, 0));
        assertFalse(manager.addCallLogIfAbsent("sid1", "a@example", "111", 103, 1000, 0, 0));
        manager.addCallLogWithSid("sid2", "a@example", "111", 103, 2000, 0, 0);
        // without a number the call waits in CallLogCache instead of the log
        manager.addCallLog("b@example", null, 101, 3000, 10, 0);

        // sid1 and sid2 give two missed rows; current_jid holds the bare JID, because the "/res"
        // resource from setUp is dropped.
        assertEquals(2, count(CallLogProvider.CONTENT_URI, "current_jid = 'me@example' AND type = 103"));
        // A row written with a sid starts as new and unread, which is the state the missed-call
        // clearing in the next test works on.
        assertEquals(1, count(CallLogProvider.CONTENT_URI, "session_id = 'sid2' AND new = 1 AND is_read = 0"));
        assertNotNull(manager.findCallLogId("111"));
    }

    @Test
    public void clearMissedCallsHelperClearsTheNewFlagOfMissedFreeCalls() {
        CallLogManager.getInstance().addCallLogWithSid("sid3", "a@example", "111", 103, 1000, 0, 0);
        CallLogManager.getInstance().addCallLogWithSid("sid4", "a@example", "111", 102, 2000, 0, 0);
        Intent intent = new Intent(ClearMissedCallsHelper.ACTION_CLEAR_MISSED_CALLS);
        // The service is built through Robolectric so it has a context, then onHandleIntent is
        // called directly to run its work on this thread.
        ClearMissedCallsHelper helper = Robolectric.buildIntentService(ClearMissedCallsHelper.class, intent)
                .create().get();
        helper.onHandleIntent(intent);
        // Only type 103 loses its new flag while the 102 row keeps new = 1, so the helper filters
        // by type.
        assertEquals(0, count(CallLogProvider.CONTENT_URI, "new = 1 AND type = 103"));
        assertEquals(1, count(CallLogProvider.CONTENT_URI, "new = 1 AND type = 102"));
    }

    @Test
    public void aCallerMetBusyIsLoggedAsAMissedCall() {
        AppState.lastToken = null;
        // A busy session from another caller reaches the log through CallPlusManager, keyed by its
        // session id.
        CallPlusManager.getInstance().onSessionBusy("sid5", "c@example", "13800000009");
        assertEquals(1, count(CallLogProvider.CONTENT_URI, "session_id = 'sid5' AND type = 103"));
    }
}
