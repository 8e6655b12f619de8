/*
 * Holds the LoginDialog it serves and calls updateLoginButtonState on every edit of the password;
 * the other callbacks are empty.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.login;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Every edit of the password re-checks whether login may be tapped.
 */
class PasswordWatcher implements TextWatcher {
    final LoginDialog dialog;

    PasswordWatcher(LoginDialog dialog) {
        this.dialog = dialog;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Has no state of its own, so the dialog's check alone decides the button state.
        this.dialog.updateLoginButtonState();
    }

    public void afterTextChanged(Editable s) {
    }
}
