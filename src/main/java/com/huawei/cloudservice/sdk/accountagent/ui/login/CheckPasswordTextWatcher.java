/*
 * Connects the password field to CheckLoginedPassword: each change calls updateOkButtonState on
 * the activity given at construction, while the before and after callbacks do nothing.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.login;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Every edit of the password re-checks whether OK may be tapped.
 */
class CheckPasswordTextWatcher implements TextWatcher {
    final CheckLoginedPassword activity;

    CheckPasswordTextWatcher(CheckLoginedPassword activity) {
        this.activity = activity;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every keystroke, paste or deletion, so the button state never lags the text.
        this.activity.updateOkButtonState();
    }

    public void afterTextChanged(Editable s) {
    }
}
