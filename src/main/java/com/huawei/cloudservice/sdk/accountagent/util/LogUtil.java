/*
 * Static log helpers that all end in android.util.Log. The short d, e and v forward to Log.d,
 * Log.e and Log.v, info calls Log.i and logWarning calls Log.w. The other names only forward to
 * these at the matching level. Every message passes through String.valueOf, so a null message is
 * logged as the text "null" instead of reaching Log as null.
 */
package com.huawei.cloudservice.sdk.accountagent.util;

import android.util.Log;

/**
 * Log front of the SDK. Every name the SDK files use writes through android.util.Log with the
 * caller's tag.
 */
public class LogUtil {
    private LogUtil() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg, Throwable tr) {
        Log.d(tag, String.valueOf(msg), tr);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }

    public static void v(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable tr) {
        e(tag, msg, tr);
    }

    /**
     * exception and logException log at error level, exactly like error with a Throwable, so the
     * stack trace is printed with the message.
     */
    public static void exception(String tag, String msg, Throwable tr) {
        e(tag, msg, tr);
    }

    public static void logDebug(String tag, String msg) {
        d(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        info(tag, msg);
    }

    public static void logWarning(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void logError(String tag, String msg) {
        e(tag, msg);
    }

    public static void logError(String tag, String msg, Throwable tr) {
        e(tag, msg, tr);
    }

    public static void logException(String tag, String msg, Throwable tr) {
        e(tag, msg, tr);
    }
}
