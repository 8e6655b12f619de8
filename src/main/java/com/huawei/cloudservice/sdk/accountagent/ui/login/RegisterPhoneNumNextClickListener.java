/*
 * Handles the next button: stores the encrypted password in mPswdStr and the text of mVerifyCodeEt
 * in mRegionCode, and only then calls requestSiteInfo, after both fields are set.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.login;

import android.view.View;

import com.huawei.cloudservice.sdk.accountagent.util.crypto.PasswordEncrypter;

class RegisterPhoneNumNextClickListener implements View.OnClickListener {
    final RegisterPhoneNumActivity activity;

    RegisterPhoneNumNextClickListener(RegisterPhoneNumActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.mPswdStr = PasswordEncrypter.encryptPassword(this.activity, this.activity.mPassword.getText().toString());

        this.activity.mRegionCode = this.activity.mVerifyCodeEt.getText().toString();
        this.activity.requestSiteInfo();
    }
}
