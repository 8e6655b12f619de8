/*
 * Text watcher for the repeated-password field. Every onTextChanged calls updateSubmitState on the
 * owning ResetPwdByPhoneNumberActivity, the same check the SMS code and new-password watchers
 * call, so an edit in any of the three fields re-runs it.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.password;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Every edit of the repeated password re-checks whether the reset may be submitted.
 */
class ConfirmPwdWatcher implements TextWatcher {
    final ResetPwdByPhoneNumberActivity activity;

    ConfirmPwdWatcher(ResetPwdByPhoneNumberActivity activity) {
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
