/*
 * Starts an outgoing video call from a background thread through the shared callAdapter. It sends
 * the stripped jid, the caller's own number and the camera type. When no adapter is bound, it
 * returns silently, and every failure is logged and printed instead of being propagated.
 */
package com.huawei.phoneplus.logic.call;

import android.os.RemoteException;

import com.huawei.phoneplus.logic.HandlerManager;
import com.huawei.phoneplus.service.net.ReceiveXmppService;
import com.huawei.phoneplus.util.FormatUtils;
import com.huawei.phoneplus.util.PhonePlusLog;

class VideoCallThread extends Thread
{

  final CallPlusInterface owner;

  VideoCallThread(CallPlusInterface callPlusInterface, String userJid, int cameraType)
  {
    this.owner = callPlusInterface;
    this.jid = userJid;
    this.videoType = cameraType;
  }

  private final int videoType;
  private final String jid;
  @Override
  public void run()
  {
    if (ReceiveXmppService.callAdapter == null) return;
    try
    {
      PhonePlusLog.logInfo("jid=" + this.jid);
      // Handler 12 is removed before the call is placed, in the same order as in CallUserThread.
      HandlerManager.removeHandler(12);
      // The jid passes through FormatUtils.stripResourceSuffix. The caller's number comes from
      // CallPlusInterface.getCurrentNumber(), as it does for voice calls.
      ReceiveXmppService.callAdapter.vCall(FormatUtils.stripResourceSuffix(this.jid), CallPlusInterface.getCurrentNumber(), this.videoType);
    } catch (RemoteException e) {
      PhonePlusLog.logError("XmppService RemoteException  [vCall] Error!!!" + 
        e);
      e.printStackTrace();
    } catch (Exception e) {
      PhonePlusLog.logError("XmppService [vCall] Error!!!");
      e.printStackTrace();
    }
  }
}
