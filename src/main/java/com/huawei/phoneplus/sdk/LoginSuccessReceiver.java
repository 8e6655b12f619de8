/*
 * Completes a request deferred by CloudMessageService.ensureLoggedIn: on the login-success
 * broadcast it dispatches the service's pending message, and the reply goes to that message's
 * replyTo.
 */
package com.huawei.phoneplus.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.phoneplus.util.PhonePlusLog;

class LoginSuccessReceiver
  extends BroadcastReceiver
{
  final CloudMessageService service;
  
  LoginSuccessReceiver(CloudMessageService service)
  {
    this.service = service;
  }
  
  public void onReceive(Context context, Intent intent)
  {
    PhonePlusLog.logInfo("CloudMessageService:: login success");
    this.service.dispatchMessage(this.service.pendingMessage);
  }
}
