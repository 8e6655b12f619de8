package com.huawei.cloudservice.sdk.accountagent.ui.password;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class PimDateSetListener implements DatePickerDialog.OnDateSetListener {
   final PIMSettings activity;

   PimDateSetListener(PIMSettings activity) {
      this.activity = activity;
   }

   public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
      // DatePicker months start at 0, so monthOffset is added first. The raw string is stored and
      // its formatted form shown.
      String strBirthday = PIMSettings.access$2800(this.activity, year, PIMSettings.monthOffset + monthOfYear, dayOfMonth);
      this.activity.birthdayText.setText(PIMSettings.access$2900(this.activity, strBirthday));
      this.activity.userInfo.setBirthDate(strBirthday);
      this.activity.updateDoneButton();
   }
}
