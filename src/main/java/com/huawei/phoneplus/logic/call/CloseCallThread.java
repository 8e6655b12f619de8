/*
 * Hangs up the current call through the shared callAdapter on a background thread. It returns when
 * no adapter is set, and it logs any RemoteException or other failure without rethrowing.
 */
package com.huawei.phoneplus.logic.call;

import android.os.RemoteException;

import com.huawei.phoneplus.service.net.ReceiveXmppService;
import com.huawei.phoneplus.util.PhonePlusLog;

class CloseCallThread extends Thread
{

  final CallPlusInterface owner;

  CloseCallThread(CallPlusInterface callPlusInterface)
  {
    this.owner = callPlusInterface;
  }
  @Override
  public void run()
  {
    if (ReceiveXmppService.callAdapter == null) return;
    try
    {
      ReceiveXmppService.callAdapter.closeCall();
    } catch (RemoteException e) {
      PhonePlusLog.logError("XmppService RemoteException  [closeCall] Error!!!" + 
        e);
    } catch (Exception e) {
      PhonePlusLog.logError("XmppService [closeCall] Error!!!");
    }
  }
}
