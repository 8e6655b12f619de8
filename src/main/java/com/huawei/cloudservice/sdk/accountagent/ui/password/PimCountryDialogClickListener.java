/*
 * Shows a single-choice country dialog on the personal info screen with no item preselected (-1),
 * after passing it to trackDialog. The pick goes to the activity's countryDialogListener.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.password;

import android.app.Dialog;
import android.view.View;

import com.huawei.cloudservice.sdk.accountagent.util.AccountAgentUtil;
import com.huawei.cloudservice.sdk.accountagent.util.ResourceUtil;

class PimCountryDialogClickListener implements View.OnClickListener {
   final PIMSettings activity;

   PimCountryDialogClickListener(PIMSettings activity) {
      this.activity = activity;
   }

   public void onClick(View v) {
      Dialog dlg = AccountAgentUtil.createSingleChoiceDialog(this.activity, ResourceUtil.getIdentifier(this.activity, "string", "CS_choose_country_dialog_title"), PIMSettings.countryNames, -1, this.activity.countryDialogListener);
      this.activity.trackDialog(dlg);
      dlg.show();
   }
}
