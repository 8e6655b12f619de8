/*
 * Shows or hides the quick-reset password text as the box is checked or cleared.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.password;

import android.widget.CompoundButton;

import com.huawei.cloudservice.sdk.accountagent.util.AccountAgentUtil;

class QuickResetCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
   final QuickResetPasswordActivity activity;

   QuickResetCheckedChangeListener(QuickResetPasswordActivity activity) {
      this.activity = activity;
   }

   public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
      AccountAgentUtil.setPasswordVisible(this.activity.passwordEdit, isChecked);
   }
}
