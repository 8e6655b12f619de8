/*
 * Broadcast receiver for the SMS sent and delivery actions that SmsSendThread attaches to its
 * PendingIntents. Each matching broadcast posts an empty message with the stored what code to the
 * handler.
 */
package com.huawei.cloudservice.sdk.accountagent.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

class SmsResultReceiver extends BroadcastReceiver
{
  private Handler handler = null;
  private int resultWhat = 0;

  SmsResultReceiver(Handler paramHandler, int paramInt)
  {
    this.handler = paramHandler;
    this.resultWhat = paramInt;
  }

  @Override
  public void onReceive(Context paramContext, Intent paramIntent)
  {
    try
    {
      String action = paramIntent.getAction();
      int resultCode = getResultCode();
      // Both actions post the same code, so one SMS can yield two messages; the result code is
      // only logged, not passed on.
      if ((action.equals("com.android.action_sms_send")) || (action.equals("com.android.action_sms_delivery")))
      {
        LogUtil.info("HwID_SDK_log[1.3.7.17]:SmsUtil", "send sms" + "：" + resultCode);
        if (this.handler != null)
          this.handler.sendEmptyMessage(this.resultWhat);
      }
    }
    catch (Exception localException)
    {
      LogUtil.error("HwID_SDK_log[1.3.7.17]:SmsUtil", "in UpSmsReceiver cause:" + localException.toString(), localException);
    }
  }
}
