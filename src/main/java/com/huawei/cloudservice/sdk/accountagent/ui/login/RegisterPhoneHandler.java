/*
 * Delivers phone registration results to the activity on the handler's thread. Code 3 carries the
 * send-code result and code 4 the registration response, each with the message's data bundle;
 * other codes are dropped.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.login;

import android.os.Handler;
import android.os.Message;

class RegisterPhoneHandler extends Handler {
    final RegisterViaPhoneNumberActivity activity;

    RegisterPhoneHandler(RegisterViaPhoneNumberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 3:
                activity.handleSendCodeResult(msg.getData());
                break;
            case 4:
                activity.handleRegisterResponse(msg.getData());
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }
}
