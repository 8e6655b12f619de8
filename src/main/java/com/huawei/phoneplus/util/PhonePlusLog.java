/*
 * Writes info and error lines to the Android log under one tag, prefixing each with the calling
 * class, method and line taken from the stack. All four log methods check the mutable LOG_ENABLED
 * switch and then build the prefix through getCallerInfo, which expects to be called directly from
 * one of them. The three-argument overloads accept category and source but do not use them.
 * CATEGORY_NAMES is filled once in the static block.
 */
package com.huawei.phoneplus.util;

import android.util.Log;

import java.util.HashMap;

/**
 * 便于调试的log类.
 * 
 */
public class PhonePlusLog {

    /**
     * 日志开关
     */
    public static boolean LOG_ENABLED = true;

    /**
     * Log的TAG.
     */
    public static final String TAG = "Phone+";

    // 公用方法类别
    public static final int CATEGORY_CONTACT = 0;

    public static final int CATEGORY_CONTACT_LIST = 1;

    public static final int CATEGORY_DIALPAD = 2;

    public static final int CATEGORY_CALL = 3;

    public static final int CATEGORY_CALL_LOG = 4;

    public static final int CATEGORY_CALL_LOG_DETAIL = 5;

    public static final int CATEGORY_LOGIN = 6;

    public static final int CATEGORY_PUSH = 7;

    public static final int CATEGORY_OTHERS = 8;

    public static final int CATEGORY_RECEIVE_XMPP = 9;

    public static final int CATEGORY_NET_CHANGE = 10;

    /**
     * This is a raw map with autoboxed Integer keys, so lookups must pass an int or Integer, not a
     * long. The map is public and can be changed by any code.
     */
    @SuppressWarnings("unchecked")
    public static final HashMap CATEGORY_NAMES = new HashMap();
    static {
        CATEGORY_NAMES.put(CATEGORY_CONTACT, "Contact");
        CATEGORY_NAMES.put(CATEGORY_CONTACT_LIST, "Contact List");
        CATEGORY_NAMES.put(CATEGORY_DIALPAD, "DialPad");
        CATEGORY_NAMES.put(CATEGORY_CALL, "Call");
        CATEGORY_NAMES.put(CATEGORY_CALL_LOG, "Call Log");
        CATEGORY_NAMES.put(CATEGORY_CALL_LOG_DETAIL, "Call Log Detail");
        CATEGORY_NAMES.put(CATEGORY_LOGIN, "Login");
        CATEGORY_NAMES.put(CATEGORY_PUSH, "Push");
        CATEGORY_NAMES.put(CATEGORY_OTHERS, "Others");
        CATEGORY_NAMES.put(CATEGORY_RECEIVE_XMPP, "ReceiveXmppService");
        CATEGORY_NAMES.put(CATEGORY_NET_CHANGE, "NetChangeReceive");

    }

    /**
     * 普通打印.
     * 
     * @param logMsg
     *            需要打印的日志
     */
    public static void logInfo(String logMsg) {
        if (LOG_ENABLED) {
            Log.i(TAG, getCallerInfo() + " " + logMsg);
        }
    }

    /**
     * 普通打印.
     * 
     * @param category
     *            日志类别
     * @param source
     *            调用该打印语句的对象
     * @param logMsg
     *            需要打印的日志
     */
    @SuppressWarnings("unused")
    public static void logInfo(int category, Object source, String logMsg) {
        if (LOG_ENABLED) {
            // Produces the same output as logInfo(String); category and source do not appear in
            // it.
            Log.i(TAG, getCallerInfo() + " " + logMsg);
        }
    }

    /**
     * 打印错误日志.
     * 
     * @param logMsg
     *            需要打印的日志
     */
    public static void logError(String logMsg) {
        if (LOG_ENABLED) {
            Log.e(TAG, getCallerInfo() + " " + logMsg);
        }
    }

    /**
     * 打印错误日志.
     * 
     * @param category
     *            日志类别
     * @param source
     *            调用该打印语句的对象
     * @param logMsg
     *            需要打印的日志
     */
    @SuppressWarnings("unused")
    public static void logError(int category, Object source, String logMsg) {
        if (LOG_ENABLED) {
            Log.e(TAG, getCallerInfo() + " " + logMsg);
        }
    }

    /**
     * 获取调用者信息.
     * 
     * @return 获取调用者信息
     */
    public static String getCallerInfo() {
        StringBuffer buffer = new StringBuffer();
        StackTraceElement[] callerTraceElements = new Throwable().getStackTrace();
        // Index 2 skips getCallerInfo itself at 0 and the log method at 1. A direct call from
        // elsewhere therefore reports its caller's caller instead.
        String className = callerTraceElements[2].getClassName();
        int lastIndex = className.lastIndexOf(".") + 1;
        // lastIndexOf returns -1 when there is no dot, so lastIndex is at least 0 and this branch
        // always runs. "a.b.Foo" becomes "Foo", which gives a prefix like "[Foo.java->bar()->42]".
        if (lastIndex >= 0) {
            className = className.substring(lastIndex);
        }

        buffer.append("[" + className).append(".java->")
                .append(callerTraceElements[2].getMethodName()).append("()->")
                .append(callerTraceElements[2].getLineNumber()).append("]");
        return buffer.toString();
    }
}
