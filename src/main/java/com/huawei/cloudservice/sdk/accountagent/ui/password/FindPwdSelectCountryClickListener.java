/*
 * Opens the country picker from the phone-number password recovery screen, starting it for a
 * result. The picked country then comes back to that activity's result handling under request code
 * 100, so the activity must match 100 to read it.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.password;

import android.content.Intent;
import android.view.View;

import com.huawei.cloudservice.sdk.accountagent.ui.login.SelectCountryActivity;

class FindPwdSelectCountryClickListener implements View.OnClickListener {
   final FindpwdbyPhonenumberActivity activity;

   FindPwdSelectCountryClickListener(FindpwdbyPhonenumberActivity activity) {
      this.activity = activity;
   }

   public void onClick(View v) {
      Intent intent = new Intent(this.activity, SelectCountryActivity.class);
      this.activity.startActivityForResult(intent, 100);
   }
}
