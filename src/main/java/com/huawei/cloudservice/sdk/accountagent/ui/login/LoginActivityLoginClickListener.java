/*
 * Handles the login button: reads the typed user name, stops with an inline error if CloudAccount
 * reports that user as already logged in, and otherwise stores the email and encrypted password on
 * the activity and asks it to send the login request.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.login;

import android.view.View;

import com.huawei.cloudservice.CloudAccount;
import com.huawei.cloudservice.sdk.accountagent.util.ResourceUtil;
import com.huawei.cloudservice.sdk.accountagent.util.crypto.PasswordEncrypter;

class LoginActivityLoginClickListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginActivityLoginClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.userName = this.activity.emailInput.getText().toString();
        // On this branch no request is sent; the field is focused and fully selected so the user
        // can retype it, and the password is cleared.
        if (CloudAccount.hasAlreadyLogin(this.activity, this.activity.userName)) {
            int id_string_already_login = ResourceUtil.getResourceId(this.activity, "string", "CS_username_already_login");
            this.activity.emailInput.setError(this.activity.getString(id_string_already_login));
            this.activity.emailInput.requestFocus();
            this.activity.emailInput.selectAll();
            this.activity.passwordInput.setText("");
            return;
        }
        this.activity.email = this.activity.emailInput.getText().toString();
        this.activity.password = PasswordEncrypter.encryptPassword(this.activity, this.activity.passwordInput
                .getText().toString());

		// sessionId is reset to null before every new login request.
		this.activity.sessionId = null;
        this.activity.requestLogin(this.activity.email, this.activity.password);
    }
}
