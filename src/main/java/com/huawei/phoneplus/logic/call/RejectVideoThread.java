/*
 * Declines a video request through the shared callAdapter on a background thread. It returns when
 * no adapter is set, and it logs RemoteException or any other failure without rethrowing.
 */
package com.huawei.phoneplus.logic.call;

import android.os.RemoteException;

import com.huawei.phoneplus.service.net.ReceiveXmppService;
import com.huawei.phoneplus.util.PhonePlusLog;

class RejectVideoThread extends Thread
{

  final CallPlusInterface owner;

  RejectVideoThread(CallPlusInterface callPlusInterface)
  {
    this.owner = callPlusInterface;
  }
  @Override
  public void run()
  {
    if (ReceiveXmppService.callAdapter == null) return;
    try {
      ReceiveXmppService.callAdapter.rejectVideo();
    } catch (RemoteException e) {
      PhonePlusLog.logError("XmppService RemoteException  [rejectVideo] Error!!!" + 
        e);
    } catch (Exception e) {
      PhonePlusLog.logError("XmppService [rejectVideo] Error!!!");
    }
  }
}
