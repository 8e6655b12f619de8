/*
 * Routes a click on its view to the personal info screen's confirmAndExit.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.password;

import android.view.View;

class PimRefreshClickListener implements View.OnClickListener {
   final PIMSettings activity;

   PimRefreshClickListener(PIMSettings activity) {
      this.activity = activity;
   }

   public void onClick(View v) {
      this.activity.confirmAndExit();
   }
}
