/*
 * Runs RegisterPhoneNumActivity's messages on its thread: what == 0 steps the retrieve-button
 * countdown, and codes 1 to 4 hand results or data bundles to the activity's register and
 * verify-code handlers and to shouldHandleTap.
 */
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
            case 0:
                // one tick of the countdown on the retrieve button
                if (this.activity.mSecs <= 0) {
                    this.activity.mSecs = 60;
                    this.activity.mRetrieveBtn.setEnabled(true);
                    this.activity.mRetrieveBtn.setText(this.activity.getString(ResourceUtil.getResourceId(this.activity, "string", "CS_retrieve")));

                } else {
                    this.activity.mRetrieveBtn.setEnabled(false);
                    this.activity.mSecs -= 1;
                    // Each tick reposts itself after 1050 ms; from 60 the text shows 59 down to 0,
                    // and the resetting tick comes 60 × 1050 = 63000 ms after the first one.
                    this.activity.mHandler.sendEmptyMessageDelayed(0, 1050L);
                    this.activity.mRetrieveBtn.setText(this.activity.getString(ResourceUtil.getResourceId(this.activity, "string", "CS_count_down"), new StringBuilder(
                            String.valueOf(this.activity.mSecs)).toString()));
                }
                break;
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
