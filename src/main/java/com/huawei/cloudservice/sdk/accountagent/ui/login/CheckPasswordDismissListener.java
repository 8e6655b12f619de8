/*
 * Finishes the password check activity whenever its dialog is dismissed, however the dismissal
 * happens.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.login;

import android.content.DialogInterface;

class CheckPasswordDismissListener implements DialogInterface.OnDismissListener {
    final CheckLoginedPassword activity;

    CheckPasswordDismissListener(CheckLoginedPassword activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface arg0) {
        activity.finish();
    }
}
