/*
 * Watches the email field. It strips leading spaces from input, refreshes the submit state after
 * each change, and adds the trimmed text to the field's suggestions.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.login;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class RegisterEmailTextWatcher implements TextWatcher {
    final RegisterViaEmailActivity activity;

    RegisterEmailTextWatcher(RegisterViaEmailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Spaces are stripped only when other characters remain. For example, " a@b" becomes "a@b"
        // with the cursor at 3, while "   " is left as it is. setText calls this watcher again,
        // but the trimmed text no longer starts with a space, so the repeat stops there.
        if (s.toString().startsWith(" ") && s.toString().trim().length() > 0) {
            activity.emailEdit.setText(s.toString().trim());
            activity.emailEdit.setSelection(s.toString().trim().length());
        }
        activity.updateSubmitState();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!TextUtils.isEmpty(s) && s.toString().trim().length() > 0) {
            // Empty or whitespace-only text is never added as a suggestion.
            activity.emailEdit.addSuggestions(s.toString().trim());
        }
    }
}
