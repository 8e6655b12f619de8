/*
 * Enables the quick-reset OK button once the password field holds at least six characters,
 * recomputing the activity's submitting flag on every text change.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.password;

import android.text.Editable;
import android.text.TextWatcher;

class QuickResetButtonTextWatcher implements TextWatcher {
   final QuickResetPasswordActivity activity;

   QuickResetButtonTextWatcher(QuickResetPasswordActivity activity) {
      this.activity = activity;
   }

   public void afterTextChanged(Editable editable) {
   }

   public void beforeTextChanged(CharSequence text, int start, int count, int after) {
   }

   public void onTextChanged(CharSequence text, int start, int before, int count) {
      // With no password field the flag keeps its last value, and that value is still applied to
      // the button below.
      if (this.activity.passwordEdit != null) {
         // Five characters set submitting to false and disable the button; a sixth sets it to true
         // and enables it.
         if (this.activity.passwordEdit.getText().length() < 6) {
            this.activity.submitting = false;
         } else {
            this.activity.submitting = true;
         }
      }

      this.activity.okButton.setEnabled(this.activity.submitting);
   }
}
