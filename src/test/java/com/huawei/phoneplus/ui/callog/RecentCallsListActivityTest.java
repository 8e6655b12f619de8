/*
 * Robolectric tests for the recent-calls list, which merges two call logs: the platform Calls
 * provider and the app's own CallLogProvider. Before each test, setUp fills both logs: a missed
 * phone call from 111 one second ago, an app call from the same number two seconds ago, and an app
 * call from 222 three days ago. Each test builds the activity and idles the main looper so that
 * posted work runs. It then drives rows, long-press menus, the options popup or the missed toggle,
 * and checks adapter row counts, started intents, notifications, or the rows left in the providers
 * through the count helpers.
 */
package com.huawei.phoneplus.ui.callog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.CallLog.Calls;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.ListView;

import com.huawei.phoneplus.R;
import com.huawei.phoneplus.SignedInStart;
import com.huawei.phoneplus.db.callog.CallLogProvider;
import com.huawei.phoneplus.db.callog.PhoneCallLogProvider;
import com.huawei.phoneplus.logic.beans.LoginInfo;
import com.huawei.phoneplus.logic.call.NotificationHelper;
import com.huawei.phoneplus.logic.calllog.CallLogManager;
import com.huawei.phoneplus.ui.CloudDialtactsActivity;
import com.huawei.phoneplus.ui.contact.PhoneContactsProvider;
import com.huawei.phoneplus.ui.contact.detail.ContactDetailActivity;
import com.huawei.phoneplus.util.AppState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RecentCallsListActivityTest {

    /**
     * Read once when the class loads, so every fixture time is relative to the same instant. The
     * tests expect the calls that are seconds old under a today header and the three-day-old one
     * under a week header.
     */
    private static final long NOW = System.currentTimeMillis();

    @Before
    public void setUp() {
        // The account identity is stored first, before any provider registration or log write in
        // setUp.
        LoginInfo.saveCurrentJid("me@example/res");
        Robolectric.setupContentProvider(CallLogProvider.class, CallLogProvider.AUTHORITY);
        PhoneCallLogProvider.register();
        ContentValues values = new ContentValues();
        values.put(Calls.NUMBER, "111");
        values.put(Calls.DATE, NOW - 1000);
        values.put(Calls.TYPE, Calls.MISSED_TYPE);
        // The platform log gets a missed call from 111 at NOW - 1000. Together with the app call
        // below for the same number, the list shows both as one group row with two call-type
        // icons.
        AppState.appContext.getContentResolver().insert(Calls.CONTENT_URI, values);
        CallLogManager.getInstance().addCallLog("a@example", "111", 101, NOW - 2000, 30, 0);
        // Three days back is computed as a long (3*24*3600*1000L = 259,200,000 ms), which puts
        // this call in the week section rather than today.
        CallLogManager.getInstance().addCallLog("b@example", "222", 102, NOW - 3 * 24 * 3600 * 1000L, 30, 0);
    }

    @Test
    public void listsBothLogsGroupedInSections() {
        RecentCallsListActivity activity = Robolectric.buildActivity(RecentCallsListActivity.class).setup().get();
        // Idling lets work posted while the activity was created finish before the adapter is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) activity.findViewById(R.id.minus_list_view);
        ListAdapter adapter = list.getAdapter();
        // today header, the group of 111 (phone + free call), week header, 222
        assertEquals(4, adapter.getCount());
        // the header row shows no call icon
        assertEquals(View.GONE, adapter.getView(0, null, list).findViewById(R.id.sim_icon).getVisibility());
        // Row 1 is the 111 group: its number text, and one child in the call-type icon strip per
        // merged call.
        View row = adapter.getView(1, null, list);
        assertEquals("111", ((TextView) row.findViewById(R.id.phone_number)).getText().toString());
        assertEquals(2, ((ViewGroup) row.findViewById(R.id.call_type_icons)).getChildCount());
    }

    @Test
    public void openingTheLogFromTheMainScreenClearsTheMissedCallNotificationAndLeavingItMarksTheCallsSeen() {
        // Sign-in details are stored before the main screen is built.
        SignedInStart.store("token-1", "u1", "13800000001");
        ActivityController<CloudDialtactsActivity> main = Robolectric.buildActivity(CloudDialtactsActivity.class).setup();
        // Advances the main looper clock by 1100 ms, running tasks delayed up to that long, before
        // the new calls are added.
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        // An app call with session id sid9 at NOW - 500 and a new, unread missed call at NOW - 700
        // are added. These are the flags that the selection checks at the end must find cleared.
        CallLogManager.getInstance().addCallLogWithSid("sid9", "a@example", "111", 103, NOW - 500, 0, 0);
        ContentValues missed = new ContentValues();
        missed.put(Calls.NUMBER, "111");
        missed.put(Calls.DATE, NOW - 700);
        missed.put(Calls.TYPE, Calls.MISSED_TYPE);
        missed.put(Calls.NEW, 1);
        missed.put(Calls.IS_READ, 0);
        AppState.appContext.getContentResolver().insert(Calls.CONTENT_URI, missed);
        // Posting the missed-call notification gives the notification shadow one entry, so the
        // later drop to 0 comes from opening the log.
        NotificationHelper.getInstance().notifyMissedCall(null, "111", 1);
        NotificationManager nm = (NotificationManager) AppState.appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).size());

        // Delivers the call-log action to the running main screen. After idling, the notification
        // is gone, and the log activity can be fetched from the main screen's local activity
        // manager by its class name.
        main.newIntent(new Intent("com.huawei.action.callLogList"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(nm).size());
        RecentCallsListActivity log = (RecentCallsListActivity) main.get().localActivityManager
                .getActivity(RecentCallsListActivity.class.getName());
        // today header, the group of 111, week header, 222
        assertEquals(4, ((ListView) log.findViewById(R.id.minus_list_view)).getAdapter().getCount());
        // leaving the log (the main screen goes to the background) marks the calls of both logs seen
        main.pause();
        // Both providers are queried with the same selection. Zero rows means that no call in
        // either log still has new set or is_read unset.
        assertEquals(0, count(Calls.CONTENT_URI, "new = 1 OR is_read = 0"));
        assertEquals(0, count(CallLogProvider.CONTENT_URI, "new = 1 OR is_read = 0"));
    }

    @Test
    public void rowsShowTheNameOfTheContactHavingTheNumberAndItsPanelOpensThatContact() throws Exception {
        // Adds a contact Alice with number 111 and keeps its id, which both contact intents must
        // carry as a string extra.
        long alice = PhoneContactsProvider.register().addContact("Alice", "111");
        RecentCallsListActivity activity = Robolectric.buildActivity(RecentCallsListActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.minus_list_view);
        // the names are looked up in the background after the first binding
        String shown = null;
        // Polls up to 100 times at 20 ms each, about 2 seconds, rebinding row 1 until its number
        // text becomes the contact name. The loop exits early on a match, and the assert after it
        // fails if time runs out.
        for (int i = 0; i < 100 && !"Alice".equals(shown); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            shown = ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.phone_number)).getText().toString();
        }
        assertEquals("Alice", shown);
        // Opens row 1's panel through openPanel and taps its contact action.
        openPanel(list, 1).findViewById(R.id.action_contact).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContactDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(String.valueOf(alice), started.getStringExtra("contactId"));
        // and so does the "view contact" item of its menu
        list.getChildAt(1).findViewById(R.id.photo_frame).performLongClick();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        int item = 0;
        // The view-contact item is found by matching each item's text rather than by a fixed
        // index. With no match, the index would run past the adapter's end.
        while (!activity.getString(R.string.md_view_contact_item)
                .equals(String.valueOf(menu.getListView().getAdapter().getItem(item)))) {
            item++;
        }
        shadowOf(menu).clickOnItem(item);
        started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContactDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(String.valueOf(alice), started.getStringExtra("contactId"));
    }

    @Test
    public void theMenusClearEmptiesBothLogs() {
        RecentCallsListActivity activity = Robolectric.buildActivity(RecentCallsListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.setVisibleToUser(true);
        activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        // The options popup's last layout child is the list of menu items.
        ListView items = (ListView) activity.optionsPopup.layout.getChildAt(activity.optionsPopup.layout.getChildCount() - 1);
        // "clear call log", then OK in the confirmation
        items.getAdapter().getView(0, null, items).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The two counts are summed, so one assert covers both logs being empty.
        assertEquals(0, count(Calls.CONTENT_URI) + count(CallLogProvider.CONTENT_URI));
        assertEquals(0, ((ListView) activity.findViewById(R.id.minus_list_view)).getAdapter().getCount());
    }

    /**
     * A null selection counts every row at the uri.
     */
    private static int count(android.net.Uri uri) {
        return count(uri, null);
    }

    /**
     * Queries the resolver with the selection and returns the cursor's row count, closing the
     * cursor before returning.
     */
    private static int count(android.net.Uri uri, String selection) {
        android.database.Cursor cursor = AppState.appContext.getContentResolver().query(uri, null, selection, null, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    @Test
    public void deletingAGroupFromItsMenuRemovesItsCallsFromBothLogs() {
        RecentCallsListActivity activity = Robolectric.buildActivity(RecentCallsListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) activity.findViewById(R.id.minus_list_view);
        // long press on the group of 111 (phone + free call), its menu's last item "delete", then OK
        list.getChildAt(1).findViewById(R.id.photo_frame).performLongClick();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        // Delete is the last long-press item, at index count - 1.
        shadowOf(menu).clickOnItem(menu.getListView().getAdapter().getCount() - 1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the 111 group goes: the platform log's single row and the app's 111 call. The app
        // log keeps the 222 call.
        assertEquals(0, count(Calls.CONTENT_URI));
        assertEquals(1, count(CallLogProvider.CONTENT_URI));
        // the list follows: the week's header and 222 are left
        assertEquals(2, list.getAdapter().getCount());
    }

    /** Taps the row's photo: the row bound next holds the panel, which loads the group's calls in the background, then binds its buttons. */
    static View openPanel(ListView list, int position) throws InterruptedException {
        // Clicking the photo of a freshly bound row and then binding the position again gives the
        // view that holds the expanded panel.
        list.getAdapter().getView(position, null, list).findViewById(R.id.photo_frame).performClick();
        View expanded = list.getAdapter().getView(position, null, list);
        ViewGroup calls = (ViewGroup) expanded.findViewById(R.id.call_type_images);
        // Waits up to 50 rounds of 20 ms, about 1 second, for the panel's call list to get
        // children. It returns the view even if none arrived, so the caller's action lookup is
        // what fails.
        for (int i = 0; i < 50 && calls.getChildCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return expanded;
    }

    @Test
    public void aSingleCallRowKeepsItsCallButtonAndOpensItsPanelToTheCallDetail() throws Exception {
        RecentCallsListActivity activity = Robolectric.buildActivity(RecentCallsListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) activity.findViewById(R.id.minus_list_view);
        // 222, called once
        assertNotNull(list.getAdapter().getView(3, null, list).findViewById(R.id.actions));
        // Position 3 is 222, after the today header, the 111 group and the week header. The
        // details action in its panel starts CallDetailActivity.
        openPanel(list, 3).findViewById(R.id.action_details).performClick();
        assertEquals(CallDetailActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void missedToggleShowsOnlyMissedCalls() {
        RecentCallsListActivity activity = Robolectric.buildActivity(RecentCallsListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListAdapter adapter = ((ListView) activity.findViewById(R.id.minus_list_view)).getAdapter();

        // with a menu key the toggle moves from the second button to the right one
        View toggle = activity.dialButton.getVisibility() == View.VISIBLE ? activity.dialButton : activity.menuButton;
        // After the click and an idle, callType reads 103 and the list keeps only two rows.
        toggle.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(103, activity.callType);
        // today header and the phone's missed call
        assertEquals(2, adapter.getCount());
    }
}
