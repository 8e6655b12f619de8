/*
 * Handles the modify-password button: the new password must match the confirmation and differ from
 * the old one, and only then are both encrypted and sent with the current login user name.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.login;

import android.view.View;

import com.huawei.cloudservice.CloudAccount;
import com.huawei.cloudservice.sdk.accountagent.util.ResourceUtil;
import com.huawei.cloudservice.sdk.accountagent.util.crypto.PasswordEncrypter;

class ModifyPasswordClickListener implements View.OnClickListener {
    final ModifyPasswordActivity activity;

    ModifyPasswordClickListener(ModifyPasswordActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // accountName holds the new password text and serviceToken holds the old one; both are
        // reused for the comparisons below.
        this.activity.accountName = this.activity.newPasswordEdit.getText().toString();
        this.activity.serviceToken = this.activity.oldPasswordEdit.getText().toString();
        if (this.activity.accountName.equals(this.activity.confirmPasswordEdit.getText().toString())) {
            // A new password equal to the old one shows CS_new_pwd_invalid and clears both new
            // fields, e.g. old "abc" with new and confirm both "abc".
            if (this.activity.accountName.equals(this.activity.serviceToken)) {
                this.activity.newPasswordEdit.setError(
                        this.activity.getString(ResourceUtil.getResourceId(this.activity, "string", "CS_new_pwd_invalid")));

                this.activity.confirmPasswordEdit.setText("");
                this.activity.newPasswordEdit.setText("");
                this.activity.newPasswordEdit.requestFocus();
            } else {
                // The arguments are the user name, the encrypted old password and the encrypted
                // new password; the comparisons above run on the plain text.
                this.activity.requestModifyPassword(CloudAccount.getCurrLoginUserName(),
                        PasswordEncrypter.encryptPassword(this.activity, this.activity.serviceToken),
                        PasswordEncrypter.encryptPassword(this.activity, this.activity.accountName));
            }
        } else {
            // A mismatch between new and confirm shows CS_input_password_is_different on the new
            // field, clears both new fields and refocuses; the old password is kept.
            this.activity.newPasswordEdit.setError(
                    this.activity.getString(ResourceUtil.getResourceId(this.activity, "string", "CS_input_password_is_different")));

            this.activity.confirmPasswordEdit.setText("");
            this.activity.newPasswordEdit.setText("");
            this.activity.newPasswordEdit.requestFocus();
        }
    }
}
