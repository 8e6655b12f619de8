/*
 * Passes background email-registration results back to the activity on the handler's thread. Code
 * 1 handles registration, 2 handles login, and 3 handles verification; any other code is ignored.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.login;

import android.os.Handler;
import android.os.Message;

class RegisterEmailHandler extends Handler {
    final RegisterViaEmailActivity activity;

    RegisterEmailHandler(RegisterViaEmailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                activity.handleRegisterResult();
                break;
            case 2:
                // Only the login result receives the message's data bundle; the other two handlers
                // take no arguments.
                activity.handleLoginResult(msg.getData());
                break;
            case 3:
                activity.handleVerifyResult();
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }
}
