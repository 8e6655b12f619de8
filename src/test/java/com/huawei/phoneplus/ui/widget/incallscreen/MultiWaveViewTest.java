/*
 * Drives the incoming-call slider with synthetic touch sequences and records each listener
 * callback as a string in the events list. A single assertion then checks both which callbacks
 * fired and their order. Every view is laid out at 300 by 300 with the handle at its centre, and
 * every drag starts there.
 */
package com.huawei.phoneplus.ui.widget.incallscreen;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.huawei.phoneplus.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MultiWaveViewTest {

    /**
     * JUnit makes a new instance for each test method, so entries never carry over from one test
     * to the next.
     */
    private final List<String> events = new ArrayList<String>();

    private MultiWaveView slider() {
        MultiWaveView view = new MultiWaveView(RuntimeEnvironment.getApplication(), null);
        // The three-way target set is loaded before layout; the view has no parent, so layout is
        // called directly to give it its 300-pixel size.
        view.setTargetResources(R.array.incoming_call_widget_3way_targets);
        view.layout(0, 0, 300, 300);
        view.setOnTriggerListener(new OnTriggerListener() {
            public void onGrabbed(View v, int handle) {
                events.add("grabbed");
            }

            public void onReleased(View v, int handle) {
                events.add("released");
            }

            public void onTrigger(View v, int target) {
                events.add("trigger " + target);
            }

            public void onGrabbedStateChange(View v, int handle) {
            }
        });
        return view;
    }

    /**
     * Always presses at (150, 150), the centre of the laid-out view, then moves to and lifts at
     * the given point 50 ms apart; all three events share one down time, so they form a single
     * gesture.
     */
    private static void drag(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 150, 150, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Right is answer (0), left decline (2); the empty fourth slot and the middle trigger nothing. */
    @Test
    public void draggingOntoATargetTriggersItsIndex() {
        MultiWaveView view = slider();
        // The first three points sit 5 pixels inside the right, left and bottom edges; the last
        // stays 10 pixels from the handle.
        drag(view, 295, 150);
        drag(view, 5, 150);
        drag(view, 150, 295);
        drag(view, 160, 150);
        assertEquals("[grabbed, released, trigger 0, grabbed, released, trigger 2, grabbed, released,"
                + " grabbed, released]", events.toString());
    }

    /** A tap on the answer target, without dragging the handle there, answers nothing. */
    @Test
    public void tappingATargetTriggersNothing() {
        MultiWaveView view = slider();
        long t = SystemClock.uptimeMillis();
        // The press lands on the target, away from the handle at the centre, so the view does not
        // even grab and the list stays empty.
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 295, 150, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 295, 150, 0));
        assertEquals("[]", events.toString());
    }
}
