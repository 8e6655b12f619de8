/*
 * Text watcher for the account field of FindpwdStep1Activity that sets the activity's submit
 * button directly instead of asking the activity to do it.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.password;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Submit is possible while the account field holds more than blanks.
 */
class FindpwdStep1TextWatcher implements TextWatcher {
    final FindpwdStep1Activity activity;

    FindpwdStep1TextWatcher(FindpwdStep1Activity activity) {
        this.activity = activity;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Trimming comes first, so a field of only spaces such as "   " leaves the button
        // disabled, while " a " enables it.
        this.activity.submitButton.setEnabled(s.toString().trim().length() > 0);
    }

    public void afterTextChanged(Editable s) {
    }
}
