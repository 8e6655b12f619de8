/*
 * Submit button of email registration: copies the email text and the encrypted password into the
 * activity's fields, then calls shouldHandleTap.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.login;

import android.view.View;

import com.huawei.cloudservice.sdk.accountagent.util.crypto.PasswordEncrypter;

class RegisterEmailSubmitListener implements View.OnClickListener {
    final RegisterViaEmailActivity activity;

    RegisterEmailSubmitListener(RegisterViaEmailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.accountName = activity.emailEdit.getText().toString();
        activity.password = PasswordEncrypter.encryptPassword(activity, activity.passwordEdit.getText().toString());
        // The fields are filled first so that shouldHandleTap reads the current input; only the
        // encrypted password is stored on the activity here.
        activity.shouldHandleTap();
    }
}
