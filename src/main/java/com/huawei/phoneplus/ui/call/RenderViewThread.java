/*
 * Runs CallPlusActivity.renderLocalAndRemoteView for the given activity, passing true, on a new
 * thread.
 */
package com.huawei.phoneplus.ui.call;

import com.huawei.phoneplus.util.PhonePlusLog;

class RenderViewThread extends Thread {
    final CallPlusActivity activity;

    RenderViewThread(CallPlusActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        CallPlusActivity.renderLocalAndRemoteView(this.activity, true);
        // bRender is read after the render call returns, so the log shows its value after that
        // call.
        PhonePlusLog.logInfo("renderLocalAndRemoteView" + " ,bRender===" + activity.bRender);
    }
}
