/*
 * Stops video in the current call through the shared callAdapter on a background thread. It
 * returns when no adapter is set, and it logs RemoteException or any other failure without
 * rethrowing.
 */
package com.huawei.phoneplus.logic.call;

import android.os.RemoteException;

import com.huawei.phoneplus.service.net.ReceiveXmppService;
import com.huawei.phoneplus.util.PhonePlusLog;

class CloseVideoThread extends Thread
{

  final CallPlusInterface owner;

  CloseVideoThread(CallPlusInterface callPlusInterface)
  {
    this.owner = callPlusInterface;
  }

  @Override
  public void run()
  {
    if (ReceiveXmppService.callAdapter == null)
      return;
    try
    {
      ReceiveXmppService.callAdapter.closeVideo();
    }
    catch (RemoteException e) {
      PhonePlusLog.logError("XmppService RemoteException  [closeVideo] Error!!!" + 
        e);
    } catch (Exception e) {
      PhonePlusLog.logError("XmppService [closeVideo] Error!!!");
    }
  }
}
