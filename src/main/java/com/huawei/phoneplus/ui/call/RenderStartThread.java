/*
 * Runs CallPlusActivity.renderLocalAndRemoteView for the given activity, passing true, on a new
 * thread.
 */
package com.huawei.phoneplus.ui.call;

class RenderStartThread extends Thread {
    final CallPlusActivity activity;

    RenderStartThread(CallPlusActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        CallPlusActivity.renderLocalAndRemoteView(activity, true);

    }
}
