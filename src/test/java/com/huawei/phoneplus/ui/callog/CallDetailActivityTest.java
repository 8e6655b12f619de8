/*
 * Tests the call detail screen end to end. One missed call for number 111 goes into the phone's
 * call log and one into the app's own log. The call log screen groups the two, its panel opens the
 * detail screen, and the detail lists both calls. The detail's call button sends the unknown
 * number to the main screen's dial pad, and its delete empties both logs. The count helper reads
 * how many rows each log still holds.
 */
package com.huawei.phoneplus.ui.callog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.CallLog.Calls;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.huawei.phoneplus.R;
import com.huawei.phoneplus.db.callog.CallLogProvider;
import com.huawei.phoneplus.db.callog.PhoneCallLogProvider;
import com.huawei.phoneplus.logic.beans.LoginInfo;
import com.huawei.phoneplus.logic.calllog.CallLogManager;
import com.huawei.phoneplus.ui.CloudDialtactsActivity;
import com.huawei.phoneplus.util.AppState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CallDetailActivityTest {

    @Test
    public void showsTheEntriesOfAGroupAndDeletesThem() throws Exception {
        // Saves the current jid before any log entry is written or read.
        LoginInfo.saveCurrentJid("me@example/res");
        Robolectric.setupContentProvider(CallLogProvider.class, CallLogProvider.AUTHORITY);
        PhoneCallLogProvider.register();
        ContentValues values = new ContentValues();
        values.put(Calls.NUMBER, "111");
        values.put(Calls.DATE, System.currentTimeMillis() - 1000);
        values.put(Calls.TYPE, Calls.MISSED_TYPE);
        AppState.appContext.getContentResolver().insert(Calls.CONTENT_URI, values);
        // An app-log call from a@example to 111, 2000 ms back, one second older than the missed
        // call, so both fall in the group for 111.
        CallLogManager.getInstance().addCallLog("a@example", "111", 101, System.currentTimeMillis() - 2000, 30, 0);

        // the call log's panel for the group of 111 (header row, then the group) shows its two calls
        // inline and opens the detail
        RecentCallsListActivity log = Robolectric.buildActivity(RecentCallsListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView rows = (ListView) log.findViewById(R.id.minus_list_view);
        // Row 1 is the group, after the header row at 0. openPanel comes from the call log
        // screen's test.
        View panel = RecentCallsListActivityTest.openPanel(rows, 1);
        // One call type image per call in the group, so two here.
        assertEquals(2, ((ViewGroup) panel.findViewById(R.id.call_type_images)).getChildCount());
        panel.findViewById(R.id.action_details).performClick();
        Intent intent = shadowOf(log).getNextStartedActivity();
        CallDetailActivity activity = Robolectric.buildActivity(CallDetailActivity.class, intent).setup().get();
        // Polls up to 50 times, 20 ms of real time each (about 1 second), until the detail list
        // has an adapter.
        for (int i = 0; i < 50 && ((ListView) activity.findViewById(R.id.call_detail_call_list)).getAdapter() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ListView list = (ListView) activity.findViewById(R.id.call_detail_call_list);
        // header row, then the missed phone call and the free call
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("111", activity.phoneNumber);
        // a number with no contact: the call button opens the signed-in main screen's dial pad
        activity.findViewById(R.id.call_detail_call_button).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.huawei.action.dial", dial.getAction());
        // The dial intent must resolve to the main screen's activity.
        assertEquals(CloudDialtactsActivity.class.getName(),
                activity.getPackageManager().resolveActivity(dial, 0).activityInfo.name);

        // the menu's delete removes the shown entries from both logs and closes the screen
        activity.startDelete();
        // the two deletes run on the task's thread; finishing is not a sign that both are done
        for (int i = 0; i < 50 && (!activity.isFinishing()
                || count(Calls.CONTENT_URI) + count(CallLogProvider.CONTENT_URI) > 0); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(true, activity.isFinishing());
        // Both logs are empty, so the missed call and the app call are both gone.
        assertEquals(0, count(Calls.CONTENT_URI) + count(CallLogProvider.CONTENT_URI));
    }

    private static int count(Uri uri) {
        // Counts every row at the uri with no selection, and closes the cursor before returning.
        android.database.Cursor cursor = AppState.appContext.getContentResolver().query(uri, null, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }
}
