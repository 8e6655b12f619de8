/*
 * Delivers ModifyPasswordActivity's messages: for what == 1 the message's data bundle goes to
 * handleOldPasswordCheck, and other codes only reach the base Handler.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class ModifyPasswordHandler extends Handler {
    final ModifyPasswordActivity activity;

    ModifyPasswordHandler(ModifyPasswordActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        // getData lazily creates an empty Bundle, so handleOldPasswordCheck never receives null.
        Bundle bundle = msg.getData();
        switch (msg.what) {
            case 1:
                this.activity.handleOldPasswordCheck(bundle);
                break;
        }
        super.handleMessage(msg);
    }
}
