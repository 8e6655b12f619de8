/*
 * Tied to one LoginActivity; only onTextChanged acts, calling the same updateLoginButton as
 * LoginActivityEmailWatcher.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.login;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Every edit of the password re-checks whether login may be tapped.
 */
class LoginActivityPasswordWatcher implements TextWatcher {
    final LoginActivity activity;

    LoginActivityPasswordWatcher(LoginActivity activity) {
        this.activity = activity;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Called for every change, including deletions that empty the field.
        this.activity.updateLoginButton();
    }

    public void afterTextChanged(Editable s) {
    }
}
