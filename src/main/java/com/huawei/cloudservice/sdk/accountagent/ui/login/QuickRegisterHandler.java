/*
 * Dispatches QuickRegisterActivity's messages: 20, 21 and 23 drive accountFacade's onSmsSent and
 * scheduleSmsTimeout calls and initOrRegister, 3 and 11 pass check and register responses on, 9 is
 * ignored, 9999 dismisses the progress and cancels accountFacade, and any unlisted code only
 * dismisses the progress.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.login;

import android.os.Handler;
import android.os.Message;

import com.huawei.cloudservice.sdk.accountagent.util.LogUtil;

class QuickRegisterHandler extends Handler {

    final QuickRegisterActivity activity;

    QuickRegisterHandler(QuickRegisterActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 20:
                // The facade is told about the sent message before initOrRegister runs.
                activity.accountFacade.onSmsSent(activity.handler);
                activity.initOrRegister();
                break;
            case 21:
                activity.accountFacade.scheduleSmsTimeout(activity.handler);
                break;
            case 23:
                activity.initOrRegister();
                break;
            case 3:
                activity.handleCheckResponse();
                break;
            case 11:
                activity.handleRegisterResult();
                break;
            case 22:
            case 24:
                LogUtil.logDebug("HwID_SDK_log[1.3.7.17]:QuickRegisterActivity", "handle Msg:" + msg.what);
                // Codes 22 and 24 are not handled in place but reposted as 9999, so they end in
                // the same dismiss-and-cancel path.
                activity.handler.sendEmptyMessage(9999);
                break;
            case 9:
                break;
            case 9999:
                activity.dismissProgress(true);

                activity.accountFacade.cancel();
                break;
            default:
                activity.dismissProgress(true);
        }

        super.handleMessage(msg);
    }
}
