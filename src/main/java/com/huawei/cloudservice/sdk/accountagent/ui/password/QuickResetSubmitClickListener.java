/*
 * Copies the typed password into the activity's newPassword before any check, so the value is
 * already stored when isPasswordValid and resetPassword run. A password that fails isPasswordValid
 * ends the click with no reset.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.password;

import android.view.View;

class QuickResetSubmitClickListener implements View.OnClickListener {
   final QuickResetPasswordActivity activity;

   QuickResetSubmitClickListener(QuickResetPasswordActivity activity) {
      this.activity = activity;
   }

   public void onClick(View view) {
      this.activity.newPassword = this.activity.passwordEdit.getText().toString();
      if (this.activity.isPasswordValid(this.activity.newPassword)) {
         this.activity.resetPassword();
      }

   }
}
