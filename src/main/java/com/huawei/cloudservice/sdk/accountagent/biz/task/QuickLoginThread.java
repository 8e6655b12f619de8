/*
 * Runs an SMS-based login for one account in the background. run starts a helper looper thread and
 * waits up to about 5 s for its handler, then checks network and SIM. It either tries the stored
 * auth code at once or first gets an SMS sent, querying for an access code first if the helper has
 * no account name. Later auth checks arrive as message 23 on the looper thread. Every outcome
 * reaches the caller's handler as message 1 with an ErrorStatus or message 2 with a result bundle,
 * followed by 9999 to shut the looper down.
 */
package com.huawei.cloudservice.sdk.accountagent.biz.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.cloudservice.CallbackHandler;
import com.huawei.cloudservice.ErrorStatus;
import com.huawei.cloudservice.sdk.accountagent.biz.http.HttpRequestThread;
import com.huawei.cloudservice.sdk.accountagent.biz.http.request.AccountLoginResult;
import com.huawei.cloudservice.sdk.accountagent.biz.http.request.GetUpSmsAccessCodeRequest;
import com.huawei.cloudservice.sdk.accountagent.biz.http.request.RequestFactory;
import com.huawei.cloudservice.sdk.accountagent.facade.LoginSource;
import com.huawei.cloudservice.sdk.accountagent.facade.QuickLoginHelper;
import com.huawei.cloudservice.sdk.accountagent.util.AccountAgentUtil;
import com.huawei.cloudservice.sdk.accountagent.util.LogUtil;
import com.huawei.cloudservice.sdk.accountagent.util.ResourceUtil;
import com.huawei.cloudservice.sdk.accountagent.util.SmsUtil;
import com.huawei.cloudservice.sdk.accountagent.util.crypto.LogMasker;

public class QuickLoginThread
  extends HttpRequestThread
{
  /**
   * Written from the looper thread by HandlerInitThread and polled by run; it stays null until
   * that thread's looper is ready.
   */
  Handler handler = null;
  private Handler requestHandler = null;
  /**
   * Falls back to the value of getCloudPackageName when the given name is empty.
   */
  private String account;
  Context context;
  QuickLoginHelper smsManager;
  /**
   * The second constructor leaves this at -999.
   */
  private int loginType = -999;
  /**
   * Until this is true, a failed auth starts the SMS path instead of retrying.
   */
  private boolean smsSent = false;
  /**
   * Counts re-checks after result 70002039, and is reset to 0 when the limit of 5 is hit.
   */
  private int retryCount = 0;
  
  public QuickLoginThread(Context context, String accountName, int loginType, Bundle params, CallbackHandler requestHandler)
  {
    this.context = context;
    this.requestHandler = requestHandler;
    this.smsManager = new QuickLoginHelper(this.context);
    this.account = (TextUtils.isEmpty(accountName) ? AccountAgentUtil.getCloudPackageName(context) : accountName);
    this.loginType = loginType;
  }
  
  public QuickLoginThread(Context context, String countryCodeAndPhone, CallbackHandler requestHandler)
  {
    this.context = context;
    this.requestHandler = requestHandler;
    this.smsManager = new QuickLoginHelper(this.context);
    this.account = (TextUtils.isEmpty(countryCodeAndPhone) ? AccountAgentUtil.getCloudPackageName(context) : countryCodeAndPhone);
  }
  
  /**
   * Network is checked before the SIM, so with no network the error is code 5 even when the SIM is
   * missing; a missing SIM alone gives code 6.
   */
  private void checkEnvironment()
  {
    if (AccountAgentUtil.isNetworkConnected(this.context))
    {
      if (AccountAgentUtil.isSimReady(this.context, this.loginType))
      {
        LogUtil.error("HwID_SDK_log[1.3.7.17]:QuickLoginThread", "initcheck SIM card is ok, and have the network");
        checkAuthCode();
      }
      else
      {
        LogUtil.error("HwID_SDK_log[1.3.7.17]:QuickLoginThread", "error: have no sim card");
        handleErrorMsg(6, this.context.getString(ResourceUtil.getResourceId(this.context, "string", "CS_sim_card_unavailable")));
      }
    }
    else
    {
      LogUtil.error("HwID_SDK_log[1.3.7.17]:QuickLoginThread", "error: have no network");
      handleErrorMsg(5, this.context.getString(ResourceUtil.getResourceId(this.context, "string", "CS_no_network_content")));
    }
  }
  
  /**
   * Sends message 1 to the caller's handler when there is one, then asks the looper to stop. It is
   * called from both this thread and the looper thread.
   */
  final void handleErrorMsg(int code, String message)
  {
    LogUtil.debug("HwID_SDK_log[1.3.7.17]:QuickLoginThread", "enter handleErrorMsg:" + message + " RequestHandler:" + this.requestHandler);
    if (this.requestHandler != null)
    {
      ErrorStatus errorStatus = new ErrorStatus(code, message);
      Message msg = this.requestHandler.obtainMessage(1, errorStatus);
      this.requestHandler.sendMessage(msg);
    }
    if (this.handler != null) {
      this.handler.sendEmptyMessage(9999);
    }
  }
  
  /**
   * Same as handleErrorMsg, but the caller gets message 2 with the result bundle.
   */
  private void handleSuccMsg(Bundle bndl)
  {
    LogUtil.info("HwID_SDK_log[1.3.7.17]:QuickLoginThread", "enter handleSuccMsg:" + LogMasker.describeBundle(bndl) + " requestHandler:" + this.requestHandler);
    if (this.requestHandler != null)
    {
      Message msg = this.requestHandler.obtainMessage(2, bndl);
      this.requestHandler.sendMessage(msg);
    }
    if (this.handler != null) {
      this.handler.sendEmptyMessage(9999);
    }
  }
  
  /**
   * Result 0 clears the stored auth code and reports success. Any failure before an SMS was sent
   * starts the SMS path. After that, 70002039 schedules another check in 3 s while retryCount goes
   * 1 to 5; the sixth such result resets it and posts 25. Other codes clear the stored code and
   * report code 5.
   */
  private void handleAuthResponse(AccountLoginResult loginResult)
  {
    if (loginResult.getResultCode() == 0)
    {
      SmsUtil.clearAuthCode(this.context);
      handleSuccMsg(this.smsManager.buildResultBundle(loginResult, null, false));
    }
    else if (!this.smsSent)
    {
      prepareSendSms();
    }
    else if (loginResult.getResultCode() == 70002039)
    {
      if (this.retryCount < 5)
      {
        this.retryCount += 1;
        LogUtil.error("HwID_SDK_log[1.3.7.17]:QuickLoginThread", "retry userSmsAuth :" + this.retryCount);
        this.handler.sendEmptyMessageDelayed(23, 3000L);
      }
      else
      {
        LogUtil.error("HwID_SDK_log[1.3.7.17]:QuickLoginThread", "stop to continue check sms arrived, maximum times is 5");
        this.retryCount = 0;
        this.handler.sendEmptyMessage(25);
      }
    }
    else
    {
      SmsUtil.clearAuthCode(this.context);
      handleErrorMsg(5, this.context.getString(ResourceUtil.getResourceId(this.context, "string", "CS_no_network_content")));
    }
  }
  
  /**
   * An empty stored auth code means there is no earlier code to log in with, so an SMS has to be
   * sent first.
   */
  private void checkAuthCode()
  {
    this.smsManager.setSessionId(SmsUtil.getStoredAuthCode(this.context));
    if (TextUtils.isEmpty(this.smsManager.getSessionId())) {
    
      LogUtil.error("HwID_SDK_log[1.3.7.17]:QuickLoginThread", "local not exist authcode, need to send a sms");
      prepareSendSms();
    }
    else {
     
      LogUtil.error("HwID_SDK_log[1.3.7.17]:QuickLoginThread", "exist authcode, prepare to login");
      sendUserSmsAuthRequest();
    }
  }
  
  /**
   * Builds the login request from the helper and runs it with retry count 5 on the calling thread.
   * The first call comes from this thread; later ones run on the looper thread via message 23.
   */
  final void sendUserSmsAuthRequest()
  {
    LogUtil.error("HwID_SDK_log[1.3.7.17]:QuickLoginThread", " sendUserSmsAuthReq() run");
    AccountLoginResult loginResult = this.smsManager.createRequest(this.account, null, this.loginType);
    requestWithRetry(this.context, loginResult, 5);
    handleAuthResponse(loginResult);
  }
  
  private void prepareSendSms()
  {
    // With no account name in the helper, the access code is queried first.
    if (TextUtils.isEmpty(this.smsManager.getAccountName()))
    {
      LogUtil.error("HwID_SDK_log[1.3.7.17]:QuickLoginThread", "prepareSendSms: do not have the sms access code");
      queryAndSendSms();
    }
    else {
    
      LogUtil.error("HwID_SDK_log[1.3.7.17]:QuickLoginThread", "prepareSendSms: send the sms");
      // Set before sending, so a later failed auth takes the retry branch instead of sending
      // again.
      this.smsSent = true;
      this.smsManager.sendSms(this.handler, this.account, this.loginType, LoginSource.FROMBACKGROUND);
    }
  }
  
  private void queryAndSendSms()
  {
    // Runs on the calling thread and passes a retry count of 5, like the other requests here.
    GetUpSmsAccessCodeRequest getUpSmsRequest = (GetUpSmsAccessCodeRequest)RequestFactory.createGetUpSmsAccessCodeRequest(this.context, this.account, this.loginType);
    requestWithRetry(this.context, getUpSmsRequest, 5);
    if (getUpSmsRequest.getResultCode() == 0)
    {
      this.smsManager.updateAccountFromRequest(getUpSmsRequest);
      // A successful query that still leaves no account name gives error code 8.
      if (TextUtils.isEmpty(this.smsManager.getAccountName())) {
        handleErrorMsg(8, "not support the up sms");
      } else {
       
        this.smsSent = true;
        this.smsManager.sendSms(this.handler, this.account, this.loginType, LoginSource.FROMBACKGROUND);
      }
    }
    else
    {
      // Any non-zero result from the query is reported as the no-network error, code 5.
      handleErrorMsg(5, this.context.getString(ResourceUtil.getResourceId(this.context, "string", "CS_no_network_content")));
    }
 }
  
  /**
   * @see   线程入口
   * */
  @Override
  public void run()
  {
    new HandlerInitThread(this, "handlerInit").start();
    
    // At most 50 polls of 100 ms, about 5 s.
    int maxWaitTimes = 50;
    
    long startTime = System.currentTimeMillis();
    
    // The counter is checked, then decremented, so the loop sleeps at most 50 times and ends early
    // once the handler is set.
    while ((this.handler == null) && (maxWaitTimes-- > 0)) {
    
      try
      {
        Thread.sleep(100L);
      }
      catch (InterruptedException e)
      {
        // An interrupt is only logged; polling carries on.
        LogUtil.debug("HwID_SDK_log[1.3.7.17]:QuickLoginThread", "wait handler interrupt!!");
      }
      
      // After the decrement the counter runs 49 down to 0, so this logs at 40, 30, 20, 10 and 0,
      // about once per second.
      if (maxWaitTimes % 10 == 0) {
        LogUtil.debug("HwID_SDK_log[1.3.7.17]:QuickLoginThread", "in handler start, wait Time:" + (System.currentTimeMillis() - startTime) + " ms");
      }
    }
    if (this.handler != null)
    {
      checkEnvironment();
    }
    else
    {
      LogUtil.debug("HwID_SDK_log[1.3.7.17]:QuickLoginThread", "wait handler init failed!!");
      // With no handler, handleErrorMsg reports code 16 and skips its 9999 post.
      handleErrorMsg(16, "wait init env handler failed!!");
    }
  }
}
