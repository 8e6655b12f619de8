/*
 * Closes the reset-by-phone screen when its view is clicked.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.password;

import android.view.View;

class ResetPwdBackClickListener implements View.OnClickListener {
   final ResetPwdByPhoneNumberActivity activity;

   ResetPwdBackClickListener(ResetPwdByPhoneNumberActivity activity) {
      this.activity = activity;
   }

   public void onClick(View v) {
      this.activity.finish();
   }
}
