/*
 * Background thread that sends one SMS. If the SIM is ready, it builds sent and delivery
 * PendingIntents for SmsResultReceiver and dispatches the caller's message. It then sends through
 * the multi-SIM API when that is supported, or through the default SmsManager otherwise.
 */
package com.huawei.cloudservice.sdk.accountagent.util;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.telephony.SmsManager;

import com.huawei.cloudservice.sdk.accountagent.facade.LoginSource;
import com.huawei.cloudservice.sdk.accountagent.util.multisim.MultiSimManager;
import com.huawei.cloudservice.sdk.accountagent.util.multisim.SimCardApi;

class SmsSendThread extends Thread
{
  private String phoneNumber;
  private Context context;
  private String content;
  private Message sentMessage;
  private int simSlot;
  private LoginSource sendSource;

  public SmsSendThread(Context context, String phoneNumber, String content, Message sentMessage, int simSlot, LoginSource sendSource)
  {
    this.phoneNumber = phoneNumber;
    this.context = context;
    this.content = content;
    this.sentMessage = sentMessage;
    this.simSlot = simSlot;
    this.sendSource = sendSource;
  }

  @Override
  public void run()
  {
    LogUtil.info("HwID_SDK_log[1.3.7.17]:SmsUtil", "sendSms() " + this.phoneNumber);
    // When the SIM is not ready, nothing is sent and sentMessage is never dispatched.
    if (AccountAgentUtil.isSimReady(this.context, this.simSlot))
    {
      SmsManager localSmsManager = SmsManager.getDefault();

      Intent localIntent1 = new Intent("com.android.action_sms_send");
      PendingIntent localPendingIntent1 = PendingIntent.getBroadcast(this.context, 0, localIntent1, 0);
      // This fires before the send call, so it marks the attempt starting, not a successful send.
      if (this.sentMessage != null)
        this.sentMessage.sendToTarget();

      Intent localIntent2 = new Intent("com.android.action_sms_delivery");
      // Same context, request code 0 and flags 0 as the sent intent, but a different action, so
      // the two PendingIntents stay distinct.
      PendingIntent localPendingIntent2 = PendingIntent.getBroadcast(this.context, 0, localIntent2, 0);
      try
      {
        if (MultiSimManager.isMultiSimSupported())
        {
          SimCardApi localSimCardHelper = MultiSimManager.getSimCardApi();
          int simIndex = -1;

          // Foreground sources always use the default SIM; other sources use simSlot unless it
          // equals -999, which also falls back to the default.
          if (this.sendSource != LoginSource.FROMFOREGROUND)
          {
            if (this.simSlot != -999)
            {
              simIndex = this.simSlot;
            }
            else {
              simIndex = localSimCardHelper.getDefaultSim();
            }
          } else {
            simIndex = localSimCardHelper.getDefaultSim();
          }
          localSimCardHelper.sendSmsWithIntents(this.phoneNumber, null, this.content, localPendingIntent1, localPendingIntent2, simIndex);
        }
        else {
          localSmsManager.sendTextMessage(this.phoneNumber, null, this.content, localPendingIntent1, localPendingIntent2);
        }
      }
      catch (SecurityException localSecurityException)
      {
        LogUtil.error("HwID_SDK_log[1.3.7.17]:SmsUtil", "The user does not have android.permission.SEND_SMS.", localSecurityException);
      }
    }
  }
}
