/*
 * Routes what=1 messages, the code startRequest gives each request's completion message, to
 * BaseActivity.handleResponse; other codes only get default Handler handling.
 */
package com.huawei.cloudservice.sdk.accountagent.facade;

import android.os.Handler;
import android.os.Message;

class ActivityMessageHandler extends Handler {
    final BaseActivity         activity;

    ActivityMessageHandler(BaseActivity activitys) {
        super();
        this.activity = activitys;
    }

    public void handleMessage(Message message) {
        switch (message.what) {
        case 1:
            BaseActivity.dispatchResponse(activity, message);
            break;
        }
        super.handleMessage(message);
        return;
    }
}
