/*
 * Applies a pick from the gender dialog: the list index selects the shown name and also becomes
 * the view's tag and, as a string, the gender on the user info. Picking the second entry stores
 * "1".
 */
package com.huawei.cloudservice.sdk.accountagent.ui.password;

import android.content.DialogInterface;

class PimSexItemClickListener implements android.content.DialogInterface.OnClickListener {
   final PIMSettings activity;

   PimSexItemClickListener(PIMSettings activity) {
      this.activity = activity;
   }

   public void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
      this.activity.sexText.setText(PIMSettings.sexNames[which]);
      this.activity.sexText.setTag(which);
      this.activity.userInfo.setGender(String.valueOf(which));
      this.activity.updateDoneButton();
   }
}
