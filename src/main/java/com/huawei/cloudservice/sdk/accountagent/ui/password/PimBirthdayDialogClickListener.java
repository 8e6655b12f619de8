/*
 * Opens a birthday date picker on the personal info screen and routes the chosen date to the
 * activity's dateSetListener. The picker starts at the stored birth date, formatted and then
 * parsed back with the locale date format, or at today when that fails. The dialog goes to
 * trackDialog before it is shown.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.password;

import android.app.Dialog;
import android.text.format.DateFormat;
import android.view.View;

import com.huawei.cloudservice.sdk.accountagent.util.AccountAgentUtil;
import com.huawei.cloudservice.sdk.accountagent.util.ResourceUtil;

import java.text.ParseException;
import java.util.Date;

class PimBirthdayDialogClickListener implements View.OnClickListener {
   final PIMSettings activity;

   PimBirthdayDialogClickListener(PIMSettings activity) {
      this.activity = activity;
   }

   public void onClick(View v) {
      String birthday = this.activity.formatBirthday(this.activity.userInfo.getBirthDate());
      // Today stays as the start date when the formatted birthday is null or the locale date
      // format can't parse it.
      Date date = new Date();
      if (birthday != null) {
         try {
            date = DateFormat.getDateFormat(this.activity).parse(birthday);
         } catch (ParseException e) {
            // an unparsable birthday keeps today's date
         }
      }

      Dialog dlg = AccountAgentUtil.createDatePickerDialog(this.activity, ResourceUtil.getIdentifier(this.activity, "string", "CS_choose_birthday_dialog_title"), date, this.activity.dateSetListener);
      this.activity.trackDialog(dlg);
      dlg.show();
   }
}
