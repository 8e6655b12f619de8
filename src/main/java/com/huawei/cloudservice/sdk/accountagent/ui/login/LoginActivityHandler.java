/*
 * Routes messages posted to this handler on the login activity's thread: only what == 1 does work,
 * by calling handleLoginResult, and every other code reaches only the base Handler.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.login;

import android.os.Handler;
import android.os.Message;

class LoginActivityHandler extends Handler {
    final LoginActivity activity;

    LoginActivityHandler(LoginActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                this.activity.handleLoginResult();
                break;
        }
        super.handleMessage(msg);
    }
}
