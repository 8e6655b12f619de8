/*
 * Starts an outgoing voice call from a background thread. It uses the shared callAdapter and sends
 * the caller's own number from CallPlusInterface.getCurrentNumber(). When no adapter is bound, it
 * returns silently, and every failure is logged and printed instead of being propagated.
 */
package com.huawei.phoneplus.logic.call;

import android.os.RemoteException;
import android.util.Log;

import com.huawei.phoneplus.logic.HandlerManager;
import com.huawei.phoneplus.service.net.ReceiveXmppService;
import com.huawei.phoneplus.util.AppState;
import com.huawei.phoneplus.util.FormatUtils;
import com.huawei.phoneplus.util.PhonePlusLog;

class CallUserThread extends Thread
{

  final CallPlusInterface owner;

  CallUserThread(CallPlusInterface callPlusInterface, String userJid)
  {
    this.owner = callPlusInterface;
    this.jid = userJid;
  }

  private final String jid;
  @Override
  public void run()
  {
    if (ReceiveXmppService.callAdapter == null) return;
    try
    {
      // These log lines record the current call state and the local identity (the normalized
      // cached number and the cached device id) before dialing.
      Log.i("[ CallPlusInterface ]", "call_state=" + AppState.currentState);
      Log.i("[ CallPlusInterface ]", "== devuser 开始呼叫用户==;jid= " + jid + " ;MyPhoneNumber=" + FormatUtils.normalizePhone(AppState.cachedNumber) + ";MyPhoneEmail=" + AppState.cachedDeviceId);

      // Handler 12 is removed before the call is placed, matching the order used by
      // VideoCallThread.
      HandlerManager.removeHandler(12);
      // The jid is passed through FormatUtils.stripResourceSuffix before it reaches the adapter.
      ReceiveXmppService.callAdapter.call(FormatUtils.stripResourceSuffix(jid), CallPlusInterface.getCurrentNumber());
    } catch (RemoteException e) {
      PhonePlusLog.logError("XmppService RemoteException  [call] Error!!!" + e);
      e.printStackTrace();
    } catch (Exception e) {
      PhonePlusLog.logError("XmppService [call] Error!!!");
      e.printStackTrace();
    }
  }
}
