package com.huawei.cloudservice.sdk.accountagent.ui.login;

import android.view.View;

import com.huawei.cloudservice.sdk.accountagent.util.crypto.PasswordEncrypter;

class RegisterPhoneNumNextClickListener implements View.OnClickListener {
    final RegisterPhoneNumActivity activity;

    RegisterPhoneNumNextClickListener(RegisterPhoneNumActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // Only the encrypted password is stored. Both fields are set before requestSiteInfo is
        // called.
        this.activity.password = PasswordEncrypter.encryptPassword(this.activity, this.activity.passwordEditText.getText().toString());

        this.activity.regionCode = this.activity.verifyCodeEditText.getText().toString();
        this.activity.requestSiteInfo();
    }
}
