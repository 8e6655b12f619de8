/*
 * EventCallback that writes one log line when a keyguard exit succeeds; it keeps a reference to
 * its CallPlusManager.
 */
package com.huawei.phoneplus.logic.call;

import com.huawei.phoneplus.util.PhonePlusLog;

/**
 * Only logs that the keyguard exit succeeded.
 */
class KeyguardExitLogger
  implements EventCallback
{

  final CallPlusManager owner;

  KeyguardExitLogger(CallPlusManager callPlusManager)
  {
    this.owner = callPlusManager;
  }

  @Override
  public void onEvent()
  {
    PhonePlusLog.logInfo("LaunchOnKeyguardExitSuccess");
  }
}
