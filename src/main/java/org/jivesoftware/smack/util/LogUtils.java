/*
 * Forwards the XMPP layer's log calls to android.util.Log under the caller's tag. The forms taking
 * an Object pass it through String.valueOf, so a null message is logged as "null".
 */
package org.jivesoftware.smack.util;

import android.util.Log;

/**
 * The XMPP layer's logger, over android.util.Log.
 */
public class LogUtils {

    private static final String TAG = "XMPP";

    /** Flushes the log: android.util.Log writes at once, so there is nothing to do. */
    public static void flush() {
    }

    public static void e(String tag, Throwable t) {
        // The throwable's own toString serves as the message, so t must not be null.
        Log.e(tag, t.toString(), t);
    }

    /** Info. */
    public static void i(String tag, Object msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void d(String tag, String msg, Throwable t) {
        Log.d(tag, msg, t);
    }

    public static void e(String tag, Object msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }

    public static void log(String tag, String msg) {
        // A null tag falls back to XMPP, and this form logs at verbose level.
        Log.v(tag == null ? TAG : tag, msg);
    }
}
