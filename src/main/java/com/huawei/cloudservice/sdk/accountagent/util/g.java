/*
 * v returns exactly what AccountAgentUtil.isPackageNotWhitelisted reports for the given context
 * and adds no logic of its own, so any change to that check changes the gate here.
 */
package com.huawei.cloudservice.sdk.accountagent.util;

import android.content.Context;

/**
 * Gate of the package receiver: the install or removal of the account APK matters only to an app
 * that may sign in through that APK, i.e. one that is not listed as using the SDK alone.
 */
public class g {
    public static boolean v(Context context) {
        return AccountAgentUtil.isPackageNotWhitelisted(context);
    }
}
