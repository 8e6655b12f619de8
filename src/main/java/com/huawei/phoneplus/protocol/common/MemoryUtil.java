/*
 * Offers trimMemory, which takes a context and tag but has an empty body, so calls have no effect.
 */
package com.huawei.phoneplus.protocol.common;

import android.content.Context;

public class MemoryUtil {

    private static final String TAG = "MemoryUtil";
    private static final boolean DEBUG = false;

    public static void trimMemory(Context context, String tag) {
    }
}
