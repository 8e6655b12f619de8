/*
 * Handles the result of an SMS-based login for RegisterActivity. Success follows the same steps as
 * RegisterLoginHandler: toast, store the LoginInfo, start the XMPP service, broadcast and finish.
 * Failure is logged and passed to the register layout's handler as message 2 with "failed" as its
 * payload.
 */
package com.huawei.phoneplus.sdk;

import android.content.Intent;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.huawei.cloudservice.ErrorStatus;
import com.huawei.phoneplus.logic.beans.LoginInfo;
import com.huawei.phoneplus.logic.login.CloudSmsLoginHandler;
import com.huawei.phoneplus.util.AppState;
import com.huawei.phoneplus.util.PhonePlusLog;

class RegisterRequestHandler extends CloudSmsLoginHandler
{
  final RegisterActivity activity;

  RegisterRequestHandler(RegisterActivity paramRegisterActivity)
  {
    this.activity = paramRegisterActivity;
  }

  @Override
  public void onError(ErrorStatus paramErrorStatus)
  {
    PhonePlusLog.logInfo(Log.ERROR, this, "CloudRequestHandler onError  getErrorCode:" + paramErrorStatus.getErrorCode() + "  " + "getErrorReason" + paramErrorStatus.getErrorReason());
    Message localMessage = new Message();
    localMessage.what = 2;
    localMessage.obj = "failed";
    // The failure message is dropped when the register layout or its handler does not exist yet.
    if ((this.activity.registerLayout != null) && (this.activity.registerLayout.handler != null))
    {
      // Pending what=2 messages are removed first so that at most one failure message is queued.
      this.activity.registerLayout.handler.removeMessages(2);
      this.activity.registerLayout.handler.sendMessage(localMessage);
    }
  }

  @Override
  public void onResult(Object paramObject)
  {
    Toast.makeText(this.activity, "Register success", Toast.LENGTH_LONG).show();
    // paramObject must be a LoginInfo; the cast throws otherwise.
    AppState.currentLoginInfo.getAndSet((LoginInfo)paramObject);
    Intent localIntent = new Intent("com.huawei.phoneplus.service.XMPPSERVICE");
    localIntent.setPackage(this.activity.getPackageName());
    this.activity.startService(localIntent);
    this.activity.sendLoginSuccessBroadcast();
    this.activity.finish();
  }
}
