/*
 * Receives messages on the handler that AccountLoginCallback gives to LoginManager and only logs
 * them. Codes 102, 103, 106 and 107 are logged as login failures and 108 as a relogin notice. Any
 * other code gets only the first info line.
 */
package com.huawei.phoneplus.ui.more;

import android.os.Handler;
import android.os.Message;

import com.huawei.phoneplus.util.PhonePlusLog;

class LoginMessageHandler extends Handler {
    final AccountLoginCallback owner;

    LoginMessageHandler(AccountLoginCallback listener) {
        owner = listener;
    }

    @Override
    public void handleMessage(Message msg) {

        PhonePlusLog.logInfo("message = " + msg.what);
        switch (msg.what) {

            case 102:
            case 103:
            case 106:
            case 107:
                PhonePlusLog.logError("Account Agent Login failed! msg.what=" + msg.what);
                break;
            case 108:
                PhonePlusLog.logInfo("receive reLogin msg");
                break;

        }
    }

}
