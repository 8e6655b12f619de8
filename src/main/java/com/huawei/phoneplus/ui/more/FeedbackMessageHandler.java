/*
 * Forwards each message's what value to the feedback activity's showResultToast;
 * FeedbackSubmitTask posts the server's code there, or -2 on failure.
 */
package com.huawei.phoneplus.ui.more;

import android.os.Handler;
import android.os.Message;

class FeedbackMessageHandler extends Handler {
    final FeedbackActivity activity;

    FeedbackMessageHandler(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        int messageCode = msg.what;
        activity.showResultToast(messageCode);
    }

}
