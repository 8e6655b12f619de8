/*
 * Checks the user-name field when it loses focus: non-empty text that fails
 * AccountAgentUtil.isValidAccountChars gets the CS_username_error message, and valid text has its
 * error cleared.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.login;

import android.view.View;

import com.huawei.cloudservice.sdk.accountagent.util.AccountAgentUtil;
import com.huawei.cloudservice.sdk.accountagent.util.ResourceUtil;

class LoginActivityUsernameFocusListener implements View.OnFocusChangeListener {
    final LoginActivity activity;

    LoginActivityUsernameFocusListener(LoginActivity activity) {
        this.activity = activity;
    }

    public void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus, or leaving the field empty, changes nothing, so an error set earlier
        // stays until non-empty text is checked again.
        if (!hasFocus && this.activity.emailInput.getText().length() != 0) {

            if (!AccountAgentUtil.isValidAccountChars(this.activity.emailInput.getText().toString())) {
                int id_string_username_error = ResourceUtil.getResourceId(this.activity, "string", "CS_username_error");
                this.activity.emailInput.setError(this.activity.getString(id_string_username_error));
            } else {
                this.activity.emailInput.setError(null);
            }
        }
    }
}
