/*
 * Bound to one RegisterViaEmailActivity; every change to the password text calls
 * updateSubmitState, and the before and after callbacks do nothing.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.login;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Every edit of the password re-checks whether registering may be submitted.
 */
class RegisterPasswordWatcher implements TextWatcher {
    final RegisterViaEmailActivity activity;

    RegisterPasswordWatcher(RegisterViaEmailActivity activity) {
        this.activity = activity;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Keeps the submit state in step with each keystroke or deletion.
        this.activity.updateSubmitState();
    }

    public void afterTextChanged(Editable s) {
    }
}
