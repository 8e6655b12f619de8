/*
 * Finishes QuickRegisterActivity when its dialog is dismissed before layoutInitialized is set;
 * once the layout is initialized, dismissing the dialog leaves the activity open.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.login;

import android.content.DialogInterface;

import com.huawei.cloudservice.sdk.accountagent.util.LogUtil;

class QuickRegisterDismissListener implements DialogInterface.OnDismissListener {
    final QuickRegisterActivity activity;

    QuickRegisterDismissListener(QuickRegisterActivity activity) {
        this.activity = activity;
    }

    public void onDismiss(DialogInterface dialog) {
        if (!this.activity.layoutInitialized) {
            LogUtil.logInfo("HwID_SDK_log[1.3.7.17]:QuickRegisterActivity", "onCheckInitFinished()   finished");
            this.activity.finish();
        }
    }
}
