/*
 * Closes the phone-number password recovery screen when its view is clicked.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.password;

import android.view.View;

class FindPwdFinishClickListener implements View.OnClickListener {
   final FindpwdbyPhonenumberActivity activity;

   FindPwdFinishClickListener(FindpwdbyPhonenumberActivity activity) {
      this.activity = activity;
   }

   public void onClick(View v) {
      this.activity.finish();
   }
}
