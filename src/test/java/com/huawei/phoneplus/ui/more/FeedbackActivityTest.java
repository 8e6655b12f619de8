/*
 * Robolectric tests of the feedback screen, which sends its text to a local FeedbackServer whose
 * URL is placed in the phoneplus.feedback.url property before the screen is built. Each test types
 * into the text field and taps send, then waits for a toast by idling the main looper while real
 * time passes for the network thread. The checks cover the accepted text, the network error when
 * the server is down, the length limit, and a touch outside the field.
 */
package com.huawei.phoneplus.ui.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;

import com.huawei.phoneplus.R;
import com.huawei.phoneplus.SignedInStart;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.feedback.FeedbackServer;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {
    private FeedbackServer server;
    private FeedbackActivity activity;

    @Before
    public void setUp() throws Exception {
        server = new FeedbackServer();
        server.start();
        // The property is set before the activity is built, and tearDown clears it before stopping
        // the server.
        System.setProperty("phoneplus.feedback.url", server.url());
        // the screen opens from the signed-in main screen
        SignedInStart.mainScreen();
        activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        System.clearProperty("phoneplus.feedback.url");
        server.stop();
    }

    private void send(String text) {
        ((EditText) activity.findViewById(R.id.edit_field)).setText(text);
        // The text is set before the click, so the send reads it.
        activity.findViewById(R.id.btn_send_feedback).performClick();
    }

    private void awaitToast() throws InterruptedException {
        // Up to 400 passes of 25 ms, about 10 seconds, each idling the looper so a posted toast
        // can appear.
        for (int i = 0; i < 400 && ShadowToast.getLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    @Test
    public void feedbackIsSent() throws Exception {
        send("calls drop on Wi-Fi");
        awaitToast();
        // Exactly one accepted text, equal to what was sent.
        assertEquals(Arrays.asList("calls drop on Wi-Fi"), server.accepted);
        assertEquals(activity.getString(R.string.feedback_success), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void serverOutOfReachIsANetworkError() throws Exception {
        // Stopping the server before sending makes the connection fail.
        server.stop();
        send("hello");
        awaitToast();
        assertEquals(activity.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
        assertTrue(server.accepted.isEmpty());
    }

    @Test
    public void tooLongTextIsRefused() {
        // 1024 characters are refused at once: idling is enough, and the server receives nothing.
        char[] text = new char[1024];
        Arrays.fill(text, 'a');
        send(new String(text));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.input_exceed_limit), ShadowToast.getTextOfLatestToast());
        assertTrue(server.accepted.isEmpty());
    }

    @Test
    public void aTapBesideTheTextKeepsTheScreenAndTheBarClosesIt() {
        EditText field = (EditText) activity.findViewById(R.id.edit_field);
        field.setText("draft");
        // a tap in the margin left of the text area
        int[] at = new int[2];
        // For a field starting at x=100, the tap lands at x=50, halfway between the window edge
        // and the field, at the field's middle height.
        field.getLocationInWindow(at);
        // A down and then an up event form one tap, sent through the decor view as a real touch
        // would be.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            long now = SystemClock.uptimeMillis();
            activity.getWindow().getDecorView().dispatchTouchEvent(
                    MotionEvent.obtain(now, now, action, at[0] / 2, at[1] + field.getHeight() / 2, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        // The root view's click is what closes the screen.
        activity.findViewById(R.id.feedback_root).performClick();
        assertTrue(activity.isFinishing());
    }
}
