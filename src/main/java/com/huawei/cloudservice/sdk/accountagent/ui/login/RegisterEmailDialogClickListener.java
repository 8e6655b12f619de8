/*
 * Every button of the email registration dialog leads to the activity's gotoLogin; which button
 * was pressed is ignored.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.login;

import android.content.DialogInterface;

class RegisterEmailDialogClickListener implements DialogInterface.OnClickListener {
    final RegisterViaEmailActivity activity;

    RegisterEmailDialogClickListener(RegisterViaEmailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.gotoLogin();
    }
}
