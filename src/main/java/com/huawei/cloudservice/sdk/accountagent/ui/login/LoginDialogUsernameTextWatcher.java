/*
 * Refreshes the dialog's login button on every user-name edit, and trims the text when it starts
 * with a space.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.login;

import android.text.Editable;
import android.text.TextWatcher;

class LoginDialogUsernameTextWatcher implements TextWatcher {
    final LoginDialog dialog;

    LoginDialogUsernameTextWatcher(LoginDialog dialog) {
        this.dialog = dialog;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        this.dialog.updateLoginButtonState();
    }

    public void afterTextChanged(Editable s) {
        // For example " ab " becomes "ab" with the cursor at 2; text made only of spaces stays as
        // it is, since its trimmed length is 0.
        if (s.toString().startsWith(" ") && s.toString().trim().length() > 0) {
            this.dialog.userNameEdit.setText(s.toString().trim());
            this.dialog.userNameEdit.setSelection(s.toString().trim().length());
        }
    }
}
