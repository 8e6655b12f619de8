/*
 * Runnable that, when run, asks CallPlusActivity to restore its UI.
 */
package com.huawei.phoneplus.ui.call;

class CallPlusRunnable implements Runnable {

    final CallPlusActivity activity;

    CallPlusRunnable(CallPlusActivity a) {
        activity = a;
    }

    @Override
    public void run() {
        activity.restoreUi();
    }
}
