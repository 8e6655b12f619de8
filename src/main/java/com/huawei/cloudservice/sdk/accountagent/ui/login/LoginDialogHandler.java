/*
 * Delivers messages for LoginDialog on its thread; only what == 1 is acted on, by calling
 * handleLoginResult, and other codes go only to the base Handler.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.login;

import android.os.Handler;
import android.os.Message;

class LoginDialogHandler extends Handler {
	final LoginDialog dialog;

    LoginDialogHandler(LoginDialog dialog) {
        this.dialog = dialog;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                this.dialog.handleLoginResult();
                break;
        }
        super.handleMessage(msg);
    }
}
