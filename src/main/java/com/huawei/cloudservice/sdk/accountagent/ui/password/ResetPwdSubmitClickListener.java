/*
 * Submits the reset form. When the two password fields match, the new password is encrypted and
 * passed to the activity's reset request. Otherwise an error is shown, both fields are cleared,
 * and focus returns to the first field.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.password;

import android.view.View;

import com.huawei.cloudservice.sdk.accountagent.util.ResourceUtil;
import com.huawei.cloudservice.sdk.accountagent.util.crypto.PasswordEncrypter;

class ResetPwdSubmitClickListener implements View.OnClickListener {
   final ResetPwdByPhoneNumberActivity activity;

   ResetPwdSubmitClickListener(ResetPwdByPhoneNumberActivity activity) {
      this.activity = activity;
   }

   public void onClick(View view) {
      this.activity.newPassword = this.activity.newPwdEdit.getText().toString();
      // newPassword is stored before the comparison, so it holds the typed value even when the
      // fields differ.
      if (!this.activity.newPassword.equals(this.activity.confirmPwdEdit.getText().toString())) {
         this.activity.newPwdEdit.setError(this.activity.getString(ResourceUtil.getIdentifier(this.activity, "string", "CS_input_password_is_different")));
         this.activity.newPwdEdit.setText("");
         this.activity.confirmPwdEdit.setText("");
         this.activity.newPwdEdit.requestFocus();
      } else {
         ResetPwdByPhoneNumberActivity.access$3100(this.activity, PasswordEncrypter.encryptPassword(this.activity, this.activity.newPassword));
      }
   }
}
