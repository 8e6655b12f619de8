/*
 * When the dialog is dismissed, opens LoginDialog if mPopLogin is set and LoginActivity otherwise,
 * with the phone number under authAccount, then finishes this activity.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.login;

import android.content.DialogInterface;
import android.content.Intent;

class RegisterPhoneNumDismissListener implements DialogInterface.OnDismissListener {
    final RegisterPhoneNumActivity activity;

    RegisterPhoneNumDismissListener(RegisterPhoneNumActivity activity) {
        this.activity = activity;
    }

    public void onDismiss(DialogInterface dialog) {
        Intent intent = new Intent();
        if (this.activity.mPopLogin) {
            intent.setClass(this.activity, LoginDialog.class);

        } else {
            intent.setClass(this.activity, LoginActivity.class);
        }

        intent.putExtra("loginWithUserName", true);

        // The user type is sent as the string "2", so it is read with getStringExtra.
        intent.putExtra("loginWithUserType", String.valueOf(2));
        intent.putExtra("authAccount", this.activity.mPhoneNumber);

        // 67108864 is Intent.FLAG_ACTIVITY_CLEAR_TOP, so an existing login screen in the task is
        // brought forward and the activities above it are closed.
        intent.setFlags(67108864);
        this.activity.startActivity(intent);
        this.activity.finish();
    }
}
