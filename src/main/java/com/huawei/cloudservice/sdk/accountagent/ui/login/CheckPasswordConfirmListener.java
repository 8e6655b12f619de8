/*
 * Handles the confirm button of the password check dialog. It reads the typed password, encrypts
 * it with PasswordEncrypter and passes it, with the user name, to the activity's checkPassword.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.login;

import android.content.DialogInterface;

import com.huawei.cloudservice.sdk.accountagent.util.crypto.PasswordEncrypter;

class CheckPasswordConfirmListener implements DialogInterface.OnClickListener {
    final CheckLoginedPassword activity;

    CheckPasswordConfirmListener(CheckLoginedPassword activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface p1, int p2) {
        // The raw typed password is kept in the activity's account field; only the encrypted form
        // goes to checkPassword.
        activity.account = activity.passwordInput.getText().toString();
        activity.checkPassword(activity.userNameInput.getText()
                .toString(), PasswordEncrypter.encryptPassword(activity, activity.account));
        // setDialogShowing(false) runs only after checkPassword has been called.
        activity.setDialogShowing(false);
    }
}
