/*
 * Receives a resolved caller identity and passes it to the owning manager's callStateListener,
 * after normalizing anything that is not a JID-style value.
 */
package com.huawei.phoneplus.logic.call;

import com.huawei.phoneplus.util.FormatUtils;
import com.huawei.phoneplus.util.PhonePlusLog;

class CallNumberListener
  implements PairCallback
{

  final CallPlusManager owner;

  CallNumberListener(CallPlusManager callPlusManager)
  {
    this.owner = callPlusManager;
  }

  @Override
  public void onResult(String userNum, String packet)
  {
    // A value containing "@" is passed on unchanged. Every other value, null included, goes
    // through FormatUtils.normalizePhone.
    if ((userNum == null) || (!userNum.contains("@"))) {
      userNum = FormatUtils.normalizePhone(userNum);
    }
    PhonePlusLog.logInfo(4, this, "get call_num from jid = " + packet + " --> num = " + userNum);
    // When no listener is registered, the result is only logged.
    if (this.owner.callStateListener != null)
      this.owner.callStateListener.onMessage(userNum);
  }
}
