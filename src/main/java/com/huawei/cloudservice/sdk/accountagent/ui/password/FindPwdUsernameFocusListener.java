/*
 * Checks the name or phone field of the recovery screen when it loses focus, and puts an inline
 * error on the field for bad characters or an entry that is too short.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.password;

import android.view.View;

import com.huawei.cloudservice.sdk.accountagent.util.AccountAgentUtil;
import com.huawei.cloudservice.sdk.accountagent.util.ResourceUtil;

class FindPwdUsernameFocusListener implements View.OnFocusChangeListener {
   final FindpwdbyPhonenumberActivity activity;

   FindPwdUsernameFocusListener(FindpwdbyPhonenumberActivity activity) {
      this.activity = activity;
   }

   public void onFocusChange(View v, boolean hasFocus) {
      // Runs only on focus loss with some text, so an empty field, or one still being typed in,
      // never gets an error here.
      if (!hasFocus && this.activity.phoneEdit.length() != 0) {
         String account = this.activity.phoneEdit.getText().toString();
         if (!AccountAgentUtil.isValidAccountChars(account)) {
            this.activity.phoneEdit.setError(this.activity.getString(ResourceUtil.getIdentifier(this.activity, "string", "CS_username_error")));
         } else if (account.length() < 2) {
            this.activity.phoneEdit.setError(this.activity.getString(ResourceUtil.getIdentifier(this.activity, "string", "CS_username_short")));
         }
      }

   }
}
