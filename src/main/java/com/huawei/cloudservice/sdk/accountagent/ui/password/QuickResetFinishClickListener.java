/*
 * Closes the quick-reset screen when its view is clicked.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.password;

import android.view.View;

class QuickResetFinishClickListener implements View.OnClickListener {
   final QuickResetPasswordActivity activity;

   QuickResetFinishClickListener(QuickResetPasswordActivity activity) {
      this.activity = activity;
   }

   public void onClick(View v) {
      this.activity.finish();
   }
}
