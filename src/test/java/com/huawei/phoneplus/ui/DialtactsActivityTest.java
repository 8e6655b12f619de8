/*
 * Drives the signed-in main screen under Robolectric and reads its private pager through
 * reflection to check which of the three pages is shown. Each test starts from cleared preferences
 * plus one stored sign-in, builds the screen, and lets delayed main-looper tasks run before
 * checking. Deep links arrive either as the launching intent or through newIntent. The tests
 * expect the dial pad at page 0, the call log at page 1 and contacts at page 2.
 */
package com.huawei.phoneplus.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.phoneplus.R;
import com.huawei.phoneplus.SignedInStart;
import com.huawei.phoneplus.ui.call.DialPadActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

/**
 * The main screen with a stored sign-in: the three tabs, and the deep links that pick one.
 */
@RunWith(RobolectricTestRunner.class)
public class DialtactsActivityTest {

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so no value left by an earlier test is still pending when
        // the sign-in is stored below.
        app.getSharedPreferences("phoneplus", 0).edit().clear().commit();
        SignedInStart.store("token-1", "u1", "13800000001");
    }

    private static int currentPage(DialtactsActivity activity) {
        // The pager is a private field, so it is read by name; renaming the field breaks every
        // test here at run time.
        return ((ViewPager) ReflectionHelpers.getField(activity, "pager")).getCurrentItem();
    }

    @Test
    public void deepLinksSelectTheirTab() {
        Intent dial = new Intent("com.huawei.action.dial").putExtra("phonenum_jid", "13800000002");
        ActivityController<CloudDialtactsActivity> controller =
                Robolectric.buildActivity(CloudDialtactsActivity.class, dial).setup();
        // Runs main-looper tasks due within the next 1100 ms, so work the screen posts with a
        // delay has run before the checks.
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        CloudDialtactsActivity activity = controller.get();

        assertEquals(0, currentPage(activity));
        // the dial pad tab is the dial pad, not another main screen; it takes the pending number
        DialPadActivity dialpad = (DialPadActivity) activity.localActivityManager
                .getActivity(DialPadActivity.class.getName());
        assertEquals("13800000002", ((TextView) dialpad.findViewById(R.id.digits)).getText().toString());
        // The pending number is handed over once: after the dial pad takes it, the activity no
        // longer holds it.
        assertNull(activity.getPendingPhoneJid());

        // newIntent reaches the already running activity, so the same screen switches pages
        // without being rebuilt.
        controller.newIntent(new Intent("com.huawei.action.callLogList"));
        assertEquals(1, currentPage(activity));

        controller.newIntent(new Intent("com.huawei.action.contactList"));
        assertEquals(2, currentPage(activity));
    }

    @Test
    public void swipingOrTappingMovesBetweenTheTabs() {
        CloudDialtactsActivity activity = Robolectric.buildActivity(CloudDialtactsActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);

        // a swipe ends on the next page: its tab is marked and its activity shown
        ((ViewPager) ReflectionHelpers.getField(activity, "pager")).setCurrentItem(1, true);
        // The smooth scroll is animated; idling for a second lets it end, so the page-change
        // handling updates the tab icons.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The shadow records which resource each drawable was loaded from, which tells the
        // selected icon from the normal one.
        assertEquals(R.drawable.tab_call_log_selected, shadowOf(activity.callLogTabIcon.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.tab_dialpad_normal, shadowOf(activity.dialpadTabIcon.getDrawable()).getCreatedFromResId());

        activity.contactsTabIcon.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(2, currentPage(activity));
        assertEquals(R.drawable.tab_contact_selected, shadowOf(activity.contactsTabIcon.getDrawable()).getCreatedFromResId());
        activity.dialpadTabIcon.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(0, currentPage(activity));
    }

    @Test
    public void anEmailSignInStartsAgainWithoutACrash() {
        SignedInStart.store("token-1", "u1", "ann@example.com");
        ActivityController<CloudDialtactsActivity> controller =
                Robolectric.buildActivity(CloudDialtactsActivity.class).setup();
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        // the screen goes to the background and comes back: onStart runs again
        controller.pause().stop().restart().start().resume();
        // The test passes only if the restart ran without an exception, and the screen must then
        // flag that a new login is needed.
        assertTrue((Boolean) ReflectionHelpers.getField(controller.get(), "hasToLogin"));
    }

    @Test
    public void showingTheMainScreenAgainKeepsThreeTabs() {
        CloudDialtactsActivity activity = Robolectric.buildActivity(CloudDialtactsActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        // Showing the main screen a second time must not add the tabs again; the click below
        // checks that the tab listeners still work.
        activity.showMain2();
        ViewGroup tabs = (ViewGroup) activity.findViewById(R.id.tab_container);
        assertEquals(3, tabs.getChildCount());
        activity.callLogTabIcon.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1, currentPage(activity));
    }

    @Test
    public void lockingTheTabsLeavesOnlyTheContactsPage() {
        CloudDialtactsActivity activity = Robolectric.buildActivity(CloudDialtactsActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        ViewPager pager = (ViewPager) ReflectionHelpers.getField(activity, "pager");
        // on the call log page all three pages are in the pager
        pager.setCurrentItem(1, false);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        activity.setTabsLocked(true);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // After locking, the contacts view stays attached to the pager while the dial pad view has
        // no parent.
        assertEquals(pager, activity.contactsView.getParent());
        assertNull(activity.dialpadView.getParent());
    }
}
