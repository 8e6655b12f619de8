/*
 * Calls the activity's gotoLogin whenever the email registration dialog is dismissed, by any
 * means.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.login;

import android.content.DialogInterface;

class RegisterEmailDismissListener implements DialogInterface.OnDismissListener {
    final RegisterViaEmailActivity activity;

    RegisterEmailDismissListener(RegisterViaEmailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        activity.gotoLogin();
    }
}
