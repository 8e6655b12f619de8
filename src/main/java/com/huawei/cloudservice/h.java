package com.huawei.cloudservice;

import android.content.Context;
import android.content.Intent;

import com.huawei.cloudservice.sdk.accountagent.util.d;

/**
 * Work after the account APK was installed or removed: the cached choice of which apps sign in
 * without the APK is dropped, so the next sign-in decides again.
 */
class h extends Thread {
    private final AddAndRemovedPackageReceiver receiver;
    private final Context context;
    private final Intent intent;

    h(AddAndRemovedPackageReceiver receiver, Context context, Intent intent) {
        this.receiver = receiver;
        this.context = context;
        this.intent = intent;
    }

    @Override
    public void run() {
        d.c("HwID_SDK_log[1.3.6.3]:AddAndRemovedPackageReceiver", "account APK changed: " + intent.getAction()
                + " in " + context.getPackageName());
        CloudConfig.getInstance().setPackageNamesNotUseApk(null);
    }
}
