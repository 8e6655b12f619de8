/*
 * Handler bound to a supplied Looper, so its messages run on that looper's thread. Message code 1
 * starts the agreement thread on the policy activity; other codes are ignored.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.login;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class RequestPolicyHandler extends Handler {
    final RequestRolicyActivity activity;

    RequestPolicyHandler(RequestRolicyActivity activity, Looper looper) {
        // The supplied looper, not the thread that creates the handler, decides where
        // handleMessage runs.
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                activity.startAgreementThread();
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }
}
