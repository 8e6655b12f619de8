package com.huawei.phoneplus.logic.call;

import com.huawei.phoneplus.util.PhonePlusLog;

/**
 * Only logs that the keyguard exit succeeded.
 */
class KeyguardExitListener2
  implements EventCallback
{

  final CallPlusManager owner;

  KeyguardExitListener2(CallPlusManager callPlusManager)
  {
    this.owner = callPlusManager;
  }

  @Override
  public void onEvent()
  {
    PhonePlusLog.logInfo("LaunchOnKeyguardExitSuccess");
  }
}
