/*
 * Each method forwards its tag and message unchanged to LogUtil, which writes them through
 * android.util.Log. a also passes its Throwable on, so the stack trace is logged.
 */
package com.huawei.cloudservice.sdk.accountagent.util;

/**
 * Log calls of the package receiver: a = error, b = debug, c = info.
 */
public class d {
    public static void a(String tag, String msg, Throwable tr) {
        LogUtil.error(tag, msg, tr);
    }

    public static void b(String tag, String msg) {
        LogUtil.debug(tag, msg);
    }

    public static void c(String tag, String msg) {
        LogUtil.info(tag, msg);
    }
}
