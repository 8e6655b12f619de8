/*
 * Text watcher for the SMS code field of ResetPwdByPhoneNumberActivity. It acts only in
 * onTextChanged, so updateSubmitState runs once for every edit, while the before and after
 * callbacks do nothing.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.password;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Every edit of the SMS code re-checks whether the reset may be submitted.
 */
class AuthCodeWatcher implements TextWatcher {
    final ResetPwdByPhoneNumberActivity activity;

    AuthCodeWatcher(ResetPwdByPhoneNumberActivity activity) {
        this.activity = activity;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        this.activity.updateSubmitState();
    }

    public void afterTextChanged(Editable s) {
    }
}
