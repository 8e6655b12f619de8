/*
 * Handles the dialog's login button: rejects a user name that CloudAccount reports as already
 * logged in, showing an inline error and clearing the password, and otherwise encrypts the
 * password, sends the login request and dismisses the dialog.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.login;

import android.view.View;

import com.huawei.cloudservice.CloudAccount;
import com.huawei.cloudservice.sdk.accountagent.util.ResourceUtil;
import com.huawei.cloudservice.sdk.accountagent.util.crypto.PasswordEncrypter;

class LoginDialogLoginClickListener implements View.OnClickListener {
    final LoginDialog dialog;

    LoginDialogLoginClickListener(LoginDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View v) {
        this.dialog.accountName = this.dialog.userNameEdit.getText().toString();
        // On this branch the method returns early, so no request is sent and the dialog stays open
        // for a new name.
        if (CloudAccount.hasAlreadyLogin(this.dialog, this.dialog.accountName)) {
            int id_string_already_login = ResourceUtil.getResourceId(this.dialog, "string", "CS_username_already_login");
            this.dialog.userNameEdit.setError(this.dialog.getString(id_string_already_login));

            this.dialog.userNameEdit.requestFocus();
            this.dialog.userNameEdit.selectAll();
            this.dialog.passwordEdit.setText("");
            return;
        }
        this.dialog.password = PasswordEncrypter.encryptPassword(this.dialog, this.dialog.passwordEdit
                .getText().toString());

        this.dialog.requestLogin(this.dialog.accountName, this.dialog.password);
        // The request is started before dismissDialog is called with false.
        this.dialog.dismissDialog(false);
    }
}
