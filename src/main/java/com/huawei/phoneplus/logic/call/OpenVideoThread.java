/*
 * Turns on video for the current call with the given camera type through the shared callAdapter on
 * a background thread. It logs the boolean the adapter returns, and it logs failures instead of
 * propagating them.
 */
package com.huawei.phoneplus.logic.call;

import android.os.RemoteException;

import com.huawei.phoneplus.service.net.ReceiveXmppService;
import com.huawei.phoneplus.util.PhonePlusLog;

class OpenVideoThread extends Thread
{

  final CallPlusInterface owner;

  OpenVideoThread(CallPlusInterface callPlusInterface, int cameraType)
  {
    this.owner = callPlusInterface;
    this.videoType = cameraType;
  }

  private final int videoType;

  @Override
  public void run() {
    if (ReceiveXmppService.callAdapter == null) return;
    try {
      // The adapter's boolean result is only logged, so callers of this thread never see whether
      // video opened.
      boolean b = ReceiveXmppService.callAdapter.openVideo(this.videoType);
      PhonePlusLog.logInfo("XmppService [openVideo] result=" + b);
    } catch (RemoteException e) {
      PhonePlusLog.logError("XmppService RemoteException  [openVideo] Error!!!" + 
        e);
    } catch (Exception e) {
      PhonePlusLog.logError("XmppService [vCall] Error!!!");
    }
  }
}
