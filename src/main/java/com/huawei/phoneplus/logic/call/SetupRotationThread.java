/*
 * Applies rotation values to the call adapter from a background thread and then triggers its
 * rotation setup.
 */
package com.huawei.phoneplus.logic.call;

import com.huawei.phoneplus.service.net.ReceiveXmppService;
import com.huawei.phoneplus.util.PhonePlusLog;

class SetupRotationThread extends Thread
{

  final CallPlusInterface owner;

  SetupRotationThread(CallPlusInterface callPlusInterface, int rotationX, int rotationY)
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
    try {
      // setRotation runs first with both flags false, so setupRotation runs only after the new
      // values have been handed over. A failure in either call, including a missing service, is
      // logged once.
      ReceiveXmppService.phonePlusService.getCallAdapter().setRotation(rotationX, rotationY, false, false);
      ReceiveXmppService.phonePlusService.getCallAdapter().setupRotation();
    } catch (Exception e) {
      PhonePlusLog.logError("XmppService  [setupRotation] Error!!!");
    }
  }
}
