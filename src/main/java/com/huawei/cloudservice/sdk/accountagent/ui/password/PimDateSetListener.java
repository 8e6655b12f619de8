/*
 * Receives the date chosen in the birthday picker and builds the stored birthday string from it.
 * It shows a display form of that string, stores the raw string on the user info, and refreshes
 * the done button.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.password;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class PimDateSetListener implements DatePickerDialog.OnDateSetListener {
   final PIMSettings activity;

   PimDateSetListener(PIMSettings activity) {
      this.activity = activity;
   }

   public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
      // DatePicker months start at 0, so PIMSettings.monthOffset is added before formatting.
      String strBirthday = this.activity.formatDate(year, PIMSettings.monthOffset + monthOfYear, dayOfMonth);
      this.activity.birthdayText.setText(this.activity.formatBirthday(strBirthday));
      this.activity.userInfo.setBirthDate(strBirthday);
      this.activity.updateDoneButton();
   }
}
