/*
 * Handles the send button: starts the retrieve-button countdown, replaces every "+" in
 * mAccountName with "00", and requests a verify code along with a digest of the name followed by
 * ":Realm".
 */
package com.huawei.cloudservice.sdk.accountagent.ui.login;

import android.text.TextUtils;
import android.view.View;

import com.huawei.cloudservice.sdk.accountagent.util.crypto.DigestUtil;

class RegisterPhoneNumSendClickListener implements View.OnClickListener {
    final RegisterPhoneNumActivity activity;

    RegisterPhoneNumSendClickListener(RegisterPhoneNumActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.mHandler.sendEmptyMessageDelayed(0, this.activity.mSecs);
        if (!TextUtils.isEmpty(this.activity.mAccountName) && (this.activity.mAccountName.contains("+"))) {
            // The rewritten name is stored back in mAccountName, e.g. "+12" becomes "0012", so the
            // digest is taken over "0012:Realm" and later steps see the new value.
            this.activity.mAccountName = this.activity.mAccountName.replace("+", "00");
        }
        String realm = DigestUtil.computeDigest(new StringBuilder(String.valueOf(this.activity.mAccountName)).append(":Realm").toString());
        this.activity.requestVerifyCode(this.activity.mAccountName, realm);
    }
}
