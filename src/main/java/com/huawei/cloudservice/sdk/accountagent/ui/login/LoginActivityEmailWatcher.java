/*
 * Tied to one LoginActivity at construction; only onTextChanged acts, calling updateLoginButton so
 * the button follows the account field.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.login;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Every edit of the account name re-checks whether login may be tapped.
 */
class LoginActivityEmailWatcher implements TextWatcher {
    final LoginActivity activity;

    LoginActivityEmailWatcher(LoginActivity activity) {
        this.activity = activity;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The password watcher calls the same method, so a change in either field refreshes the
        // button.
        this.activity.updateLoginButton();
    }

    public void afterTextChanged(Editable s) {
    }
}
