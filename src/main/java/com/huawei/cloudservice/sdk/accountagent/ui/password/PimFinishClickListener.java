/*
 * Closes the personal info screen when its view is clicked.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.password;

import android.view.View;

class PimFinishClickListener implements View.OnClickListener {
   final PIMSettings activity;

   PimFinishClickListener(PIMSettings activity) {
      this.activity = activity;
   }

   public void onClick(View v) {
      this.activity.finish();
   }
}
