/*
 * Accepts a video request with the given video type through the shared callAdapter on its own
 * thread. It does nothing when no adapter is set, and it logs a RemoteException (with its details)
 * or any other failure.
 */
package com.huawei.phoneplus.logic.call;

import android.os.RemoteException;

import com.huawei.phoneplus.service.net.ReceiveXmppService;
import com.huawei.phoneplus.util.PhonePlusLog;

class AcceptVideoThread extends Thread
{

  final CallPlusInterface owner;

  AcceptVideoThread(CallPlusInterface callPlusInterface, int videoType)
  {
    this.owner = callPlusInterface;
    this.videoType = videoType;
  }

  private final int videoType;
  @Override
  public void run() {
    if (ReceiveXmppService.callAdapter == null) return;
    try {
      ReceiveXmppService.callAdapter.acceptVideo(this.videoType);
    } catch (RemoteException e) {
      PhonePlusLog.logError("XmppService RemoteException  [acceptVideo] Error!!!" + 
        e);
    } catch (Exception e) {
      PhonePlusLog.logError("XmppService [acceptVideo] Error!!!");
    }
  }
}
