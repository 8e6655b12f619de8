/*
 * Holds one static keyguard lock for the whole process. initialize fetches the KeyguardManager and
 * disables the keyguard at most once; reset re-enables it and clears the lock, so a later
 * initialize can disable it again. exitKeyguardSecurely asks the system to dismiss a secure
 * keyguard and reports back through KeyguardExitListener. All methods are synchronized on the
 * class, so these steps never interleave.
 */
package com.huawei.phoneplus.logic.call;

import android.app.KeyguardManager;
import android.content.Context;

import com.huawei.phoneplus.util.PhonePlusLog;

/**
 * Lifts the keyguard while the call screen is up, so it can be shown over the lock screen, and
 * puts the keyguard back when the call is over. KeyguardExitListener reports the end of a secure
 * exit here.
 */
public class CallRejectHelper {
    private static final String TAG = "[ManageKeyguard]";

    /**
     * Kept after reset, so the system service is fetched only once per process.
     */
    private static KeyguardManager keyguardManager = null;

    private static KeyguardManager.KeyguardLock keyguardLock = null;

    /**
     * Disables the keyguard once; further calls before reset() change nothing.
     */
    public static synchronized void initialize(Context context) {
        if (keyguardManager == null) {
            keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        }
        // A non-null lock marks the keyguard as disabled, which is what turns repeated calls into
        // no-ops.
        if (keyguardLock == null && keyguardManager != null) {
            keyguardLock = keyguardManager.newKeyguardLock(TAG);
            keyguardLock.disableKeyguard();
            PhonePlusLog.logInfo(TAG + " keyguard disabled");
        }
    }

    /**
     * Exits the keyguard securely; KeyguardExitListener hands a success on to the callback.
     */
    public static synchronized void exitKeyguardSecurely(EventCallback callback) {
        // Without an earlier initialize the manager is null, no exit is requested and the callback
        // never runs.
        if (keyguardManager != null) {
            keyguardManager.exitKeyguardSecurely(new KeyguardExitListener(callback));
        }
    }

    /**
     * The keyguard exit has finished, whatever its outcome.
     */
    public static synchronized void onExitResult() {
        PhonePlusLog.logInfo(TAG + " keyguard exit finished, keyguard "
                + (keyguardLock != null ? "disabled" : "enabled"));
    }

    /**
     * Restores the keyguard taken in initialize.
     */
    public static synchronized void reset() {
        if (keyguardLock != null) {
            keyguardLock.reenableKeyguard();
            // Clearing the lock lets the next initialize take a new one and disable the keyguard
            // again.
            keyguardLock = null;
            PhonePlusLog.logInfo(TAG + " keyguard reenabled");
        }
    }
}
