/*
 * Keeps the screen awake during calls through one static screen-bright wake lock stored in
 * wakeLock. acquireFull holds it until release, acquireTimed holds it until it times out, and both
 * first drop any lock held before. acquireForDuration is separate: it creates an untracked partial
 * lock that only its own timeout ends. powerManager is read from AppState.appContext when the
 * class loads, so that context must exist before first use.
 */
package com.huawei.phoneplus.logic.call;

import android.content.Context;
import android.os.PowerManager;
import android.util.Log;

import com.huawei.phoneplus.util.AppState;
import com.huawei.phoneplus.util.PhonePlusLog;

public class WakeLockManager {
    private static final String TAG = "[ManageWakeLock]";

    private static PowerManager.WakeLock wakeLock = null;

    private static PowerManager powerManager =
            (PowerManager)AppState.appContext.getSystemService(Context.POWER_SERVICE);

    public static synchronized void acquireFull(Context context) {
        // After release() wakeLock is null, so a fresh lock is built on each call.
        release();
        final PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);

        if (wakeLock != null) {
            PhonePlusLog.logInfo(TAG + "acquireFull**Wakelock already held");
            return;
        }
        if (wakeLock == null) {
            PhonePlusLog.logInfo(TAG + "=====acquireFull_myWakeLock_Null=====");
            // Screen-bright lock that also turns the screen on when acquired and keeps it on
            // briefly after release.
            wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                    | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "acquire");

        }
        PhonePlusLog.logInfo(TAG + "acquireFull**Wakelock acquired");
        // Not reference counted, so one release() frees it however many times acquire ran.
        wakeLock.setReferenceCounted(false);
        wakeLock.acquire();
        PhonePlusLog.logInfo(TAG + "=====acquireFull_isHeld=====" + wakeLock.isHeld());
        PhonePlusLog.logInfo(TAG + "=====acquireFull_isScreenOn=====" + isScreenOn());
    }

    public static synchronized void acquireTimed(Context context, int millis) {
        release();
        final PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);

        if (wakeLock != null) {
            Log.v("acquire", "**Wakelock already held");
            return;
        }
        if (wakeLock == null) {
            PhonePlusLog.logInfo(TAG + "=====acquireTime_myWakeLock_Null=====");
            wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                    | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "acquire");
        }
        PhonePlusLog.logInfo(TAG + "acquireTime**Wakelock acquired");
        wakeLock.setReferenceCounted(false);
        // Timed acquire: the lock frees itself after millis unless release() runs first.
        wakeLock.acquire(millis);
    }

    public static synchronized void acquireForDuration(Context context, long duration) {

        Log.v("acquire", "**Wakelock acquired for " + duration + "ms");
        final PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
        // Local lock that is never stored in wakeLock, so release() cannot end it early. It keeps
        // only the CPU awake, for duration milliseconds.
        PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "noSensor");
        wl.acquire(duration);
    }

    /**
     * Releases the current wake lock if it is held.
     */
    public static synchronized void release() {
        if (wakeLock != null && wakeLock.isHeld()) {
            PhonePlusLog.logInfo("**Wakelock released,isHeld() = " + wakeLock.isHeld());
            wakeLock.release();
        }

        // Cleared whether or not the lock was held, so the next acquire always creates a new one.
        wakeLock = null;

    }

    public static boolean isScreenOn() {

        return powerManager.isScreenOn();
    }
}
