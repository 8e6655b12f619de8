/*
 * Adds a login check in front of MessageService's dispatch. If nothing is cached and no stored
 * account has an auth token, it opens RegisterActivity and listens for the login-success
 * broadcast. LoginSuccessReceiver then dispatches the held request. Only one pending message is
 * kept, so a second request that arrives before login completes replaces the first.
 */
package com.huawei.phoneplus.sdk;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.phoneplus.logic.beans.LoginInfo;
import com.huawei.phoneplus.util.AppState;
import com.huawei.phoneplus.util.CommonUtil;
import com.huawei.phoneplus.util.PhonePlusLog;
import com.huawei.phoneplus.util.ReflectionUtils;

public class CloudMessageService
  extends MessageService
{
  public static final String LOGIN_SUCCESS_ACTION = "callPlus_login_success_broadcast_receiver_action";
  /**
   * Written on every ensureLoggedIn call, not only when login is needed, and read by
   * LoginSuccessReceiver.
   */
  Message pendingMessage;
  private BroadcastReceiver loginSuccessReceiver = new LoginSuccessReceiver(this);
  
  public int ensureLoggedIn(Message message)
  {
    // 0 tells MessageRunnable to dispatch now; 1 means dispatch is deferred until login succeeds.
    int result = 0;
    this.pendingMessage = message;
    if (AppState.currentLoginInfo.get() == null)
    {
      LoginInfo loginInfo = new LoginInfo();
      // When no login is cached, the stored account from the active login manager is tried.
      loginInfo = ReflectionUtils.getActiveLoginManager().getAccount(getApplicationContext());
      if ((loginInfo == null) || (TextUtils.isEmpty(loginInfo.getAuthToken())))
      {
        // Both branches start RegisterActivity; only the isSmsLogin extra differs, which chooses
        // the SMS layout over the privacy screen.
        if (CommonUtil.isSmsLogin())
        {
          PhonePlusLog.logInfo(6, this, "getAccount failed from local! loginAccountAgent thread =" + Thread.currentThread().getName());
          Intent intentRegister = new Intent(this, RegisterActivity.class);
          intentRegister.putExtra("isSmsLogin", true);
          intentRegister.setFlags(268435456);
          startActivity(intentRegister);
        }
        else
        {
          Intent intentRegister = new Intent(this, RegisterActivity.class);
          intentRegister.putExtra("isSmsLogin", false);
          intentRegister.setFlags(268435456);
          startActivity(intentRegister);
        }
        // Registered as not exported, so only broadcasts from this app reach the receiver.
        registerReceiver(this.loginSuccessReceiver, new IntentFilter("callPlus_login_success_broadcast_receiver_action"), RECEIVER_NOT_EXPORTED);
        result = 1;
      }
      else
      {
        PhonePlusLog.logInfo(6, this, "getAccount login successfully!");
        // Caches the account so that later requests skip the lookup.
        AppState.currentLoginInfo.getAndSet(loginInfo);
      }
    }
    else
    {
      PhonePlusLog.logInfo(9, this, "-------------login info is not null---------------");
    }
    return result;
  }
  
  public void onDestroy()
  {
    try
    {
      unregisterReceiver(this.loginSuccessReceiver);
    }
    catch (IllegalArgumentException e)
    {
      // the receiver is only registered when a login was started
    }
  }
}
