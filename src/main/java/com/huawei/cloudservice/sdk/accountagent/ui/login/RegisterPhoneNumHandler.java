package com.huawei.cloudservice.sdk.accountagent.ui.login;

import android.os.Handler;
import android.os.Message;

import com.huawei.cloudservice.sdk.accountagent.util.ResourceUtil;

class RegisterPhoneNumHandler extends Handler {
    final RegisterPhoneNumActivity activity;

    RegisterPhoneNumHandler(RegisterPhoneNumActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Each tick lowers the count by 1 and reschedules itself after 1050 ms. From 60 the
            // button shows 59 first and re-enables about 63 seconds later. Reaching 0 resets the
            // count to 60 for the next send.
            case 0:
                // one tick of the countdown on the retrieve button
                if (this.activity.countdownSeconds <= 0) {
                    this.activity.countdownSeconds = 60;
                    this.activity.retrieveButton.setEnabled(true);
                    this.activity.retrieveButton.setText(this.activity.getString(ResourceUtil.getResourceId(this.activity, "string", "CS_retrieve")));

                } else {
                    this.activity.retrieveButton.setEnabled(false);
                    this.activity.countdownSeconds -= 1;
                    this.activity.handler.sendEmptyMessageDelayed(0, 1050L);
                    this.activity.retrieveButton.setText(this.activity.getString(ResourceUtil.getResourceId(this.activity, "string", "CS_count_down"), new StringBuilder(
                            String.valueOf(this.activity.countdownSeconds)).toString()));
                }
                break;
            // Codes 1 to 4 forward to activity handlers. Unknown codes are ignored.
            case 1:
                this.activity.handleRegisterResult();
                break;
            case 4:
                this.activity.shouldHandleTap();
                break;
            case 3:
                this.activity.handleVerifyCodeResponse(msg.getData());
                break;
            case 2:
                this.activity.handleRegisterResponse(msg.getData());
                break;
        }
        super.handleMessage(msg);
    }
}
