/*
 * Declines the incoming call through the shared callAdapter on a background thread. It does
 * nothing when no adapter is set, and it logs RemoteException or any other failure without
 * rethrowing.
 */
package com.huawei.phoneplus.logic.call;

import android.os.RemoteException;

import com.huawei.phoneplus.service.net.ReceiveXmppService;
import com.huawei.phoneplus.util.PhonePlusLog;

class RejectCallThread extends Thread
{

  final CallPlusInterface owner;

  RejectCallThread(CallPlusInterface callPlusInterface)
  {
    this.owner = callPlusInterface;
  }
  @Override
  public void run()
  {
    if (ReceiveXmppService.callAdapter == null) return;
    try
    {
      ReceiveXmppService.callAdapter.rejectCall();
    } catch (RemoteException e) {
      PhonePlusLog.logError("XmppService RemoteException  [rejectCall] Error!!!" + 
        e);
    } catch (Exception e) {
      PhonePlusLog.logError("XmppService [rejectCall] Error!!!");
    }
  }
}
