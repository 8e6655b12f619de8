/*
 * Sends new rotation values to the call adapter from a background thread, with both trailing flags
 * set to true.
 */
package com.huawei.phoneplus.logic.call;

import com.huawei.phoneplus.service.net.ReceiveXmppService;
import com.huawei.phoneplus.util.PhonePlusLog;

class SetRotationThread extends Thread
{

  final CallPlusInterface owner;

  SetRotationThread(CallPlusInterface callPlusInterface, int rotationX, int rotationY)
  {
    this.owner = callPlusInterface;
    this.rotationX = rotationX;
    this.rotationY = rotationY;
  }

  private final int rotationY;
  private final int rotationX;
  @Override
  public void run()
  {
    // The adapter is fetched through phonePlusService with no null check. A missing service or
    // adapter therefore ends up in the catch below and is logged at info level.
    try {
      ReceiveXmppService.phonePlusService.getCallAdapter().setRotation(rotationX, rotationY, true, true);
    }
    catch (Exception e) {
      PhonePlusLog.logInfo("====setRotation=====" + e.toString());
    }
  }
}
