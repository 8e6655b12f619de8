/*
 * Animates a LinearLayout growing or shrinking inside its container, along width or height, in
 * fixed steps. startScale claims a class-wide lock and schedules a ScaleTask on a daemon Timer. On
 * each tick the task posts the mode code to ScaleHandler, which calls scaleWidthStep or
 * scaleHeightStep to resize the target. When the size reaches its limit, the task cancels the
 * timer and posts SCALE_END. That message releases the lock and calls the registered ScaleListener
 * once.
 */
package com.huawei.phoneplus.ui.call;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.huawei.phoneplus.R;
import com.huawei.phoneplus.util.PhonePlusLog;

import java.util.Timer;

public class LayoutScaler {
    public static final int SCALE_X_SMALL = 0;
    public static final int SCALE_X_LARGE = 1;
    public static final int SCALE_Y_SMALL = 2;
    public static final int SCALE_Y_LARGE = 3;
    public static final int SCALE_END = -1;
    /**
     * Each step moves the size by 6 pixels, and ticks come every 15 ms. A 300-pixel container
     * therefore needs 50 steps, at least 750 ms, to fully open or close.
     */
    private static final int STEP_SIZE = 6;
    private static final long FRAME_PERIOD = 15;
    private LinearLayout target = null;
    private LinearLayout container = null;
    int mode = 0;
    ScaleListener callback = null;
    int currentHeight = 0;
    int currentWidth = 0;
    ScaleTask task;
    /**
     * Timer(true) runs its thread as a daemon. The timer and task are cancelled at the end of a
     * run, and a cancelled Timer cannot be scheduled again, so one instance carries only one
     * animation.
     */
    Timer timer = new Timer(true);
    /**
     * Set false inside each resize step and back to true at the end of ScaleHandler.handleMessage;
     * ScaleTask skips a tick while it is false.
     */
    boolean ready = true;
    int containerHeight = 0;
    int containerWidth = 0;
    /**
     * The handler is built together with the scaler, so it delivers to the looper of the
     * constructing thread; the resize steps run there, not on the timer thread.
     */
    Handler handler = new ScaleHandler(this);

    /**
     * The container's height and width are read once here, so the container must already be laid
     * out. With a size of 0, every mode ends on its first tick, because the start value already
     * equals the limit.
     */
    public LayoutScaler(LinearLayout container, LinearLayout target) {
        this.container = container;
        this.target = target;
        this.containerHeight = container.getHeight();
        this.containerWidth = container.getWidth();
        task = new ScaleTask(this);
    }

    /**
     * Static, so the lock spans every LayoutScaler instance; it is set in acquireLock and cleared
     * only by ScaleHandler on SCALE_END.
     */
    static boolean running = false;

    // Only one scale animation may run at a time
    private static synchronized boolean acquireLock() {
        if (running) {
            return false;
        } else {
            running = true;
            return true;
        }
    }

    /**
     * Does nothing if another animation holds the lock. Shrink modes start from the full container
     * size and grow modes from 0. Width modes center the target in the container; height modes pin
     * it to the bottom. Only modes 0 to 3 schedule the task.
     */
    public void startScale(int mode) {
        if (acquireLock()) {
            this.mode = mode;
            if (mode == LayoutScaler.SCALE_X_SMALL) {
                currentWidth = containerWidth;
                container.setGravity(Gravity.CENTER);
                timer.schedule(task, 0, FRAME_PERIOD);
            } else if (mode == LayoutScaler.SCALE_X_LARGE) {
                currentWidth = 0;
                container.setGravity(Gravity.CENTER);
                timer.schedule(task, 0, FRAME_PERIOD);
            } else if (mode == LayoutScaler.SCALE_Y_SMALL) {
                currentHeight = containerHeight;
                container.setGravity(Gravity.BOTTOM);
                timer.schedule(task, 0, FRAME_PERIOD);
            } else if (mode == LayoutScaler.SCALE_Y_LARGE) {
                currentHeight = 0;
                container.setGravity(Gravity.BOTTOM);
                timer.schedule(task, 0, FRAME_PERIOD);
            }
        }
    }

    /**
     * Sends only a what code; the handler reads the scaling state from this object's fields.
     */
    final void postMessage(int code) {
        Message msg = new Message();
        msg.what = code;
        handler.sendMessage(msg);
    }

    /**
     * Example: SCALE_X_SMALL with a 100-pixel container steps through 94, 88, and so on down to 4,
     * then -2. At or below 0 the width is set to 0 and the background is restored; the next tick
     * sees a width not above 0 and ends the run.
     */
    final void scaleWidthStep() {
        if (mode == LayoutScaler.SCALE_X_SMALL) {
            PhonePlusLog.logInfo("SCALE_X_SMALL");
            currentWidth = currentWidth - STEP_SIZE;
        } else if (mode == LayoutScaler.SCALE_X_LARGE) {
            currentWidth = currentWidth + STEP_SIZE;
        }
        // The background is removed on every step and put back only when the size hits 0 or the
        // full container size, so intermediate frames show no background.
        target.setBackgroundDrawable(null);
        if (currentWidth <= 0) {
            target.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT));
            target.setBackgroundResource(R.drawable.xml_otherinfo_bg);
        } else if (currentWidth >= containerWidth) {
            target.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            target.setBackgroundResource(R.drawable.xml_otherinfo_bg);
        } else {
            target.setLayoutParams(new LinearLayout.LayoutParams(
                    currentWidth, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        ready = false;
    }

    /**
     * Same scheme as the width step on the vertical axis, but a fully collapsed target gets 0 by
     * 0, whereas the width step keeps MATCH_PARENT height.
     */
    final void scaleHeightStep() {
        if (mode == LayoutScaler.SCALE_Y_SMALL) {
            currentHeight = currentHeight - STEP_SIZE;
        } else if (mode == LayoutScaler.SCALE_Y_LARGE) {
            currentHeight = currentHeight + STEP_SIZE;
        }
        target.setBackgroundDrawable(null);
        if (currentHeight <= 0) {
            target.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
            target.setBackgroundResource(R.drawable.xml_otherinfo_bg);
        } else if (currentHeight >= containerHeight) {
            target.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            target.setBackgroundResource(R.drawable.xml_otherinfo_bg);
        } else {
            target.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, currentHeight));
        }
        ready = false;
    }

    /**
     * The listener is called once on SCALE_END and then cleared by the handler, so it must be set
     * again for another run.
     */
    public void setCallback(ScaleListener callback) {
        this.callback = callback;
    }
}
