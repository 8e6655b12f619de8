/*
 * Reacts to the outcome of an account login started for RegisterActivity. On success it shows a
 * toast, stores the returned LoginInfo in AppState, starts the XMPP service inside this app's
 * package, broadcasts the login and closes the activity. On any error it logs the failure and
 * shuts the whole SystemManager down.
 */
package com.huawei.phoneplus.sdk;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.huawei.cloudservice.CloudAccount;
import com.huawei.cloudservice.ErrorStatus;
import com.huawei.phoneplus.logic.beans.LoginInfo;
import com.huawei.phoneplus.logic.login.CloudLoginHandler;
import com.huawei.phoneplus.system.SystemManager;
import com.huawei.phoneplus.util.AppState;
import com.huawei.phoneplus.util.PhonePlusLog;

class RegisterLoginHandler extends CloudLoginHandler
{
  final RegisterActivity activity;

  RegisterLoginHandler(RegisterActivity paramRegisterActivity)
  {
    this.activity = paramRegisterActivity;
  }

  @Override
  public void onAccountRemoved(CloudAccount[] paramArrayOfCloudAccount, int paramInt)
  {
  }

  @Override
  public void onError(ErrorStatus paramErrorStatus)
  {
    // Error code 3002 is logged as a cancelled login and any other code as a failure; both paths
    // end in the same shutdown.
    switch (paramErrorStatus.getErrorCode())
    {
    case 3002:
      PhonePlusLog.logInfo(Log.ERROR, this, "The operation logging the account agent was cannelled! ");
      SystemManager.getInstance().shutdown();
      break;
    default:
      PhonePlusLog.logError(Log.ERROR, this, "Account Agent Login failed!");
      SystemManager.getInstance().shutdown();
      break;
    }
  }

  @Override
  public void onResult(Object paramObject)
  {
    Toast.makeText(this.activity, "Register success", Toast.LENGTH_LONG).show();
    // The login info is stored before the service is started and the broadcast is sent, so it is
    // already in place for both. paramObject must be a LoginInfo or the cast throws.
    AppState.currentLoginInfo.getAndSet((LoginInfo)paramObject);
    Intent localIntent = new Intent("com.huawei.phoneplus.service.XMPPSERVICE");
    // Setting the package makes the action-only intent explicit, so only a service in this app can
    // receive it.
    localIntent.setPackage(this.activity.getPackageName());
    this.activity.startService(localIntent);
    this.activity.sendLoginSuccessBroadcast();
    this.activity.finish();
  }
}
