/*
 * Handles a pick in the country dialog by showing the country name and storing the matching
 * national code, upper-cased and trimmed, on the user info.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.password;

import android.content.DialogInterface;

class PimCountryItemClickListener implements android.content.DialogInterface.OnClickListener {
   final PIMSettings activity;

   PimCountryItemClickListener(PIMSettings activity) {
      this.activity = activity;
   }

   public void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
      // Both countryNames and nationalCodes are read at index which, so the two arrays must list
      // countries in the same order.
      String nationalCode = PIMSettings.countryNames[which].toString();
      this.activity.countryText.setText(nationalCode);
      this.activity.userInfo.setNationalCode(PIMSettings.nationalCodes[which].toString().toUpperCase().trim());
      this.activity.updateDoneButton();
   }
}
