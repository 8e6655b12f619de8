/*
 * Bound to one ModifyPasswordActivity; each edit of a watched field calls updateButtonState, and
 * the before and after callbacks stay empty.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.login;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Every edit of a password field re-checks whether the change may be submitted.
 */
class PasswordChangeWatcher implements TextWatcher {
    final ModifyPasswordActivity activity;

    PasswordChangeWatcher(ModifyPasswordActivity activity) {
        this.activity = activity;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Holds no per-field state, so one instance can serve several fields.
        this.activity.updateButtonState();
    }

    public void afterTextChanged(Editable s) {
    }
}
