/*
 * Toggles whether the registration screen's password field shows its text, following the checked
 * state of the compound button this listener is attached to.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.login;

import android.widget.CompoundButton;

import com.huawei.cloudservice.sdk.accountagent.util.AccountAgentUtil;

class RegisterPhoneCheckListener implements CompoundButton.OnCheckedChangeListener
{
  RegisterPhoneCheckListener(RegisterPhoneNumActivity activity)
  {
    this.activity = activity;
  }

  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
  {
    AccountAgentUtil.setPasswordVisible(activity.mPassword, isChecked);
  }

  final RegisterPhoneNumActivity activity;
}
