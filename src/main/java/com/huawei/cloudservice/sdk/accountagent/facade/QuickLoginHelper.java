/*
 * Drives an SMS-based quick login or registration for one context. sendSms stores the SIM
 * subscription, derives the country code, draws a fresh random session id, registers a receiver
 * and sends a message built from that id. onSmsSent then saves the id as the auth code,
 * unregisters the receiver and removes the timeout message that scheduleSmsTimeout posted.
 * createRequest turns the session id into a registration request. buildResultBundle turns the
 * server's AccountLoginResult into the Bundle given back to callers, and in the built-in case also
 * saves the account. Handler message codes tie these steps to the caller's Handler.
 */
package com.huawei.cloudservice.sdk.accountagent.facade;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.util.UUID;

import com.huawei.cloudservice.sdk.accountagent.biz.http.request.AccountLoginResult;
import com.huawei.cloudservice.sdk.accountagent.biz.http.request.GetUpSmsAccessCodeRequest;
import com.huawei.cloudservice.sdk.accountagent.biz.http.request.RequestFactory;
import com.huawei.cloudservice.sdk.accountagent.ui.login.QuickRegisterActivity;
import com.huawei.cloudservice.sdk.accountagent.util.AccountAgentUtil;
import com.huawei.cloudservice.sdk.accountagent.util.DeviceInfoUtil;
import com.huawei.cloudservice.sdk.accountagent.util.LogUtil;
import com.huawei.cloudservice.sdk.accountagent.util.SmsUtil;
import com.huawei.cloudservice.sdk.accountagent.util.crypto.PasswordEncrypter;
import com.huawei.cloudservice.sdk.accountagent.util.multisim.MultiSimManager;

/**
 * 一键登录辅助类<br>
 * 
 */
public class QuickLoginHelper {
    /**
     * In buildResultBundle's built-in path this must be a QuickRegisterActivity, because it is
     * cast to one there.
     */
    private Context context;
    
    /**
     * Set by sendSms and cleared only after a successful unregister.
     */
    private BroadcastReceiver smsReceiver;
    
    /**
     * A random code from sendSms; onSmsSent saves it as the auth code, and createRequest uses it
     * as the account text.
     */
    private String sessionId;
    
    private String accountName;
    
    private String countryCode;
    
    /**
     * Holds -999 until sendSms stores the caller's subscription; only the non-built-in result
     * bundle reports it.
     */
    private int subId = -999;
    
    /** 构造方法.
     * 
     * @param context
     */
    public QuickLoginHelper(Context context) {
        this.context = context;
    }
    
    /**
     * cancel<br>
     * 取消注册获取短信的广播
     */
    public void cancel() {
        unregisterSmsReceiver();
    }
    
    /**
     * 取消注册获取短信的广播<br>
     * 
     */
    private void unregisterSmsReceiver() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; that case is logged and the field stays non-null.
        try {
            if (null != smsReceiver) {
                LogUtil.debug("HwID_SDK_log[1.3.7.17]:QuickLoginHelper",
                        "entr canceilRegisterSmsReceiver, cancel sms reveiver");
                context.unregisterReceiver(smsReceiver);
                smsReceiver = null;
            }
        } catch (IllegalArgumentException e) {
            LogUtil.exception("HwID_SDK_log[1.3.7.17]:QuickLoginHelper",
                    "unregisterReceiver error" + e.getMessage(), e);
        }
    }
    
    /**
     * buildResultBundle<br>
     * 接收一键登录/快速注册操作结果
     * 
     * @param loginResult
     * @param isBuildin
     * @return Bundle
     */
    public Bundle buildResultBundle(AccountLoginResult loginResult,
            String defaultPassword, boolean isBuildin) {
        
        String loginAccountName = loginResult.getAccountName();
        // Strips the country prefix by length; the built-in path stores and returns this short
        // name, the other path returns the original name.
        String accountName = stripCountryPrefix(loginAccountName);
        
        String serviceToken = loginResult.getServiceToken();
        // An empty service token falls back to the secondary token.
        if (TextUtils.isEmpty(serviceToken)) {
            serviceToken = loginResult.getSecondaryToken();
        }
        String userId = loginResult.getUserId();
        int siteId = loginResult.getSiteId();
        String deviceId = DeviceInfoUtil.getDeviceId(context);
        String deviceType = DeviceInfoUtil.getDeviceType(context);
        String sd = DeviceInfoUtil.getDeviceId(context);
        String bindDeviceType = DeviceInfoUtil.getDeviceTypeForId(context, sd);
        
        if (isBuildin) {
            String countryCodeRegister = AccountAgentUtil.getNormalizedCallingCode(context);
            
            // saveServiceToken
            ((QuickRegisterActivity) context).saveLoginData(userId,
                    accountName, serviceToken);
            if (TextUtils.isEmpty(defaultPassword)) {
                // With no password given, a random one is made from a UUID with its dashes
                // removed, 32 hex characters.
                defaultPassword = UUID.randomUUID().toString().replace("-", "");
            }
            
            // encrypt password
            String encryptPassworkd = PasswordEncrypter.encryptPassword(
                    context,
                    defaultPassword);
            
            AccountAgentUtil.saveAccountIfValid(context,
                    accountName,
                    "2",
                    countryCodeRegister,
                    encryptPassworkd,
                    serviceToken,
                    userId,
                    siteId,
                    deviceId,
                    bindDeviceType);
        }
        
        Bundle result = new Bundle();
        // isBuildin decides the flags, the account name form and the device type; subId is added
        // only when isBuildin is false.
        if (isBuildin) {
            result.putBoolean("isUseSDK", true);
            result.putBoolean("completed", true);
        }
        
        result.putString("accountName",
                isBuildin ? accountName : loginAccountName);
        result.putString("serviceToken", serviceToken);
        result.putString("userId", userId);
        result.putInt("siteId", siteId);
        result.putString("deviceId", deviceId);
        result.putString("deviceType", isBuildin ? bindDeviceType : deviceType);
        if (false == isBuildin) {
            result.putInt("subId", subId);
        }
        return result;
    }
    
    /**
     * createRequest<br>
     * 创建注册请求
     * 
     * @param accountName
     * @param authCode
     * @param subId
     * @return AccountLoginResult
     */
    public AccountLoginResult createRequest(String accountName,
            String authCode, int subId) {
        // The method's accountName and subId parameters hide the fields of the same names and are
        // what reach RequestFactory. account is the session id alone, or the country code and
        // session id joined by one space: code 49 and id 1234 give "49 1234".
        String account = sessionId;
        if (!TextUtils.isEmpty(countryCode)) {
            account = new StringBuilder().append(countryCode).append(" ")
                    .append(sessionId).toString();
        }
        
        AccountLoginResult request = (AccountLoginResult) RequestFactory
                .createRegisterRequest(context,
                        accountName,
                        authCode,
                        account,
                        subId);
        
        return request;
    }
    
    /**
     * getAccountName<br>
     * 
     * @return accountName
     */
    public String getAccountName() {
        return accountName;
    }
    
    /**
     * getSessionId<br>
     * 
     * @return sessionId
     */
    public String getSessionId() {
        return sessionId;
    }
    
    /**
     * updateAccountFromRequest<br>
     * 从Request获得Mobile和Email
     * 
     * @param request
     * @return void
     */
    public void updateAccountFromRequest(GetUpSmsAccessCodeRequest request) {
        String mobile = request.getSmsAccessCode();
        String email = request.getSmsAccessCode2();
        // The mobile value is preferred; the email is used when the mobile value is null or empty.
        accountName = TextUtils.isEmpty(mobile) ? email : mobile;
    }
    
    /**
     * setCountryCode<br>
     * 
     * @param countryCode
     * @return void
     */
    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }
    
    /**
     * setSessionId<br>
     * 记录sessionId.
     * 
     * @param sessionId
     */
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
    
    /**
     * onSmsSent<br>
     * 
     * @param handler
     * @return void
     */
    public void onSmsSent(Handler handler) {
        // 将验证码存放在本地
        SmsUtil.saveAuthCode(context, sessionId);
        LogUtil.debug("HwID_SDK_log[1.3.7.17]:QuickLoginHelper", "sms send success, cancel sms reveiver");
        unregisterSmsReceiver();
        // Removes the pending timeout, so message 22 does not fire after the SMS was sent.
        handler.removeMessages(22);
    }
    
    /**
     * scheduleSmsTimeout<br>
     * 超时重试
     * 
     * @param handler
     * @return void
     */
    public void scheduleSmsTimeout(Handler handler) {
        // Message 22 reaches the handler after 10 seconds unless onSmsSent removes it first.
        handler.sendEmptyMessageDelayed(22, 10000L);
    }
    
    /**
     * sendSms<br>
     * 
     * @param handler
     * @param phone
     * @param subId
     * @param source
     * @return void
     */
    public void sendSms(Handler handler, String phone, int subId,
            LoginSource source) {
        // Stored so a later non-built-in buildResultBundle reports the subscription used for this
        // SMS.
        this.subId = subId;
        countryCode = AccountAgentUtil.getNormalizedCallingCode(context);
        // Each call draws a new session id and replaces the previous one, so later createRequest
        // and onSmsSent calls use the latest.
        sessionId = SmsUtil.generateRandomCode();
        String smsContent = SmsUtil.buildSmsContent(context,
                sessionId, phone, subId);
        // The receiver reports to the handler with message 20; msg, with code 21, is handed to
        // SmsUtil.sendSms.
        smsReceiver = SmsUtil.createSmsReceiver(handler, 20);
        SmsUtil.registerSmsReceiver(context, smsReceiver);
        
        Message msg = handler.obtainMessage(21);
        /**
         * 如果有双卡功能
         */
        if (MultiSimManager.isMultiSimEnabled()) {
            /**
             * 请注意对方提示空卡错误，
             * SIM状态不是SIM_STATE_READY；
             */
            if (MultiSimManager.getInstance().getSimState(subId) != 5
                    && subId != -999) {
                Message.obtain(handler, 24).sendToTarget();
            }
        } else {
            // 如果空卡
            if (!AccountAgentUtil.isSimReady(context, subId)) {
                // Message 24 is posted, but the SMS is still sent below.
                Message.obtain(handler, 24).sendToTarget();
            }
        
        }
        
        // accountName is null until updateAccountFromRequest runs, so that call has to come before
        // this one.
        SmsUtil.sendSms(context, accountName, smsContent,
                msg, subId, source);
    }
    
    /**
     * stripCountryPrefix<br>
     * 
     * @param str
     * @return String
     */
    public String stripCountryPrefix(String str) {
        // Drops as many leading characters as the normalized prefix has, without checking that
        // they match it; a string shorter than the prefix throws StringIndexOutOfBoundsException.
        return str.substring(AccountAgentUtil.normalizeCallingPrefix(AccountAgentUtil
                .getNormalizedCallingCode(context)).length());
    }
}
