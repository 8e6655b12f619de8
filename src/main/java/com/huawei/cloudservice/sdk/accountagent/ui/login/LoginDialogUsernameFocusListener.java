/*
 * Validates the dialog's user-name field when focus leaves it: non-empty text that fails
 * AccountAgentUtil.isValidAccountChars shows CS_username_error, and passing text clears the error.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.login;

import android.view.View;

import com.huawei.cloudservice.sdk.accountagent.util.AccountAgentUtil;
import com.huawei.cloudservice.sdk.accountagent.util.ResourceUtil;

class LoginDialogUsernameFocusListener implements View.OnFocusChangeListener {
    final LoginDialog dialog;

    LoginDialogUsernameFocusListener(LoginDialog dialog) {
        this.dialog = dialog;
    }

    public void onFocusChange(View v, boolean hasFocus) {
        // An empty field, or gaining focus, is skipped, so an earlier error remains until
        // non-empty text is checked again.
        if (!hasFocus && this.dialog.userNameEdit.getText().length() != 0) {

            if (!AccountAgentUtil.isValidAccountChars(this.dialog.userNameEdit.getText().toString())) {
                int id_string_username_error = ResourceUtil.getResourceId(this.dialog, "string", "CS_username_error");
                this.dialog.userNameEdit.setError(this.dialog.getString(id_string_username_error));

            } else {
                this.dialog.userNameEdit.setError(null);
            }
        }
    }
}
