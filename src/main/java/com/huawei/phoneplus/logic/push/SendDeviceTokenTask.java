/*
 * Uploads a device token to the XMPP server and is started on its own thread by
 * PushManager.startSendDeviceTokenThread. The run loop makes up to six attempts. Each attempt
 * sends only while the session is authenticated and stops on result 0, saving the upload time.
 * Otherwise it waits 5000 ms before trying again.
 */
package com.huawei.phoneplus.logic.push;

import android.util.Log;

import com.huawei.phoneplus.service.net.ReceiveXmppService;
import com.huawei.phoneplus.util.AppState;
import com.huawei.phoneplus.util.PhonePlusLog;

class SendDeviceTokenTask
  implements Runnable
{
  private final String deviceToken;
  /**
   * Carries PushManager's pushEnabled flag, not a message type.
   */
  private final int pushType;
  final PushManager pushManager;

  SendDeviceTokenTask(PushManager paramPushManager, String paramString, int paramInt)
  {
    this.pushManager = paramPushManager;
    this.deviceToken = paramString;
    this.pushType = paramInt;
  }

  @Override
  public void run()
  {
    int i = 0;
    int j = 0;
    // i counts attempts: it is 0 to 5 before each increment, giving six tries. A Throwable is
    // logged and the loop continues. When the send itself throws, the 5000 ms wait is skipped for
    // that round.
    while ((i <= 5) && (j == 0)) {
      ++i;
      try
      {
        if (ReceiveXmppService.isAuthentificated()) {
          int k = ReceiveXmppService.pushAdapter.pushdevicetoken("com.huawei.phoneplus", this.pushType, this.deviceToken);
          PhonePlusLog.logInfo(7, this, "sendDeviceToken:: send DeviceToken to xmpp server, result =" + k);
          if (k == 0)
          {
            j = 1;
            i = 0;
            PhonePlusLog.logInfo(7, this, "LastUploadDTTime = " + AppState.getLastUploadTime());
            AppState.saveLastUploadTime();
            PhonePlusLog.logInfo(7, this, "sendDeviceToken:: Send deviceToken successfully.");
            return;
          }
        }
        PhonePlusLog.logInfo(7, this, "sendDeviceToken:: Send deviceToken failed. Will retry after 5000 ms!");
        Thread.sleep(5000L);
      }
      catch (Throwable localThrowable)
      {
        PhonePlusLog.logError(7, this, "sendDeviceToken:: " + Log.getStackTraceString(localThrowable));
      }
    }
  }
}
