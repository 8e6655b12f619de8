/*
 * Sets result code 33 and finishes the quick-reset screen whenever the dialog it is attached to is
 * dismissed, by any means.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.password;

import android.content.DialogInterface;

class QuickResetDismissListener implements DialogInterface.OnDismissListener {
   final QuickResetPasswordActivity activity;

   QuickResetDismissListener(QuickResetPasswordActivity activity) {
      this.activity = activity;
   }

   public void onDismiss(DialogInterface dialog) {
      this.activity.setResult(33);
      this.activity.finish();
   }
}
