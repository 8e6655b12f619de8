/*
 * Handles the one-shot login result broadcast. It dismisses the loading dialog and unregisters
 * itself from the shared application context. On success it records the account and the current
 * account name before reporting the account array to loginCallback. Failure and cancel broadcasts
 * become onError calls. All state it reads and writes, such as accountList, currentAccountName and
 * the registration flag, is static in CloudAccountManager. New accounts go through
 * AccountXmlStore.addAccount into that shared list and into accounts.xml.
 */
package com.huawei.cloudservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.cloudservice.sdk.accountagent.util.AccountAgentUtil;
import com.huawei.cloudservice.sdk.accountagent.util.LogUtil;
import com.huawei.cloudservice.sdk.accountagent.util.crypto.LogMasker;

class LoginReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context p_context, Intent p_intent)
    {
        String action = p_intent.getAction();
        LogUtil.logDebug("HwID_SDK_log[1.3.7.17]:CloudAccountImpl", "onReceive:::mAppContext=" +
                CloudAccountManager.appContext+ " action="+action);
        LogUtil.logDebug("HwID_SDK_log[1.3.7.17]:CloudAccountImpl", "onReceive::isRegister="+
                CloudAccountManager.isLoginRegistered+" mBroadcastReceiver="+CloudAccountManager.loginReceiver);

        CloudAccountManager.dismissLoadingDialog(p_context);

        // Unregistering once and clearing the flag keeps a repeated broadcast from calling
        // unregisterReceiver twice.
        if(CloudAccountManager.isLoginRegistered){
            CloudAccountManager.appContext.unregisterReceiver(CloudAccountManager.loginReceiver);
            CloudAccountManager.isLoginRegistered = false;
        }

        if ("com.huawei.cloudserive.loginSuccess".equals(action)) {
           boolean isUseSDK = p_intent.getBooleanExtra("isUseSDK", false);
           boolean isSwitchAccount = p_intent.getBooleanExtra("isChangeAccount", false);
           LogUtil.logDebug("HwID_SDK_log[1.3.7.17]:CloudAccountImpl", "isUseSDK="+isUseSDK+",isSwitchAccount="+isSwitchAccount);

            // With no loginCallback registered, a success is only logged: the account is neither
            // stored nor made current, and curName is not saved.
            if(CloudAccountManager.loginCallback != null){
                // isUseSDK selects where the account fields come from: individual intent extras
                // here, or the bundle extra in the else branch.
                if(isUseSDK){
                    // A switch only changes the current name from currAccount; nothing is added to
                    // the list or the file.
                    if(isSwitchAccount){
                        CloudAccountManager.currentAccountName = p_intent.getStringExtra("currAccount");
                    }else{
                        String strUserName = p_intent.getStringExtra("accountName");
                        String strUserId = p_intent.getStringExtra("userId");
                        String strDeviceId = p_intent.getStringExtra("deviceId");
                        String strDevType = p_intent.getStringExtra("deviceType");
                        // A missing siteId extra becomes 0.
                        int      intSiteID = p_intent.getIntExtra("siteId", 0);
                        String strPwd = p_intent.getStringExtra("serviceToken");

                        LogUtil.logDebug("HwID_SDK_log[1.3.7.17]:CloudAccountImpl", "userName:"+ LogMasker.maskString(strUserName) +
                                ",userId:" + LogMasker.maskString(strUserId) +
                                ",deviceId:" + LogMasker.maskString(strDeviceId));
                        LogUtil.logDebug("HwID_SDK_log[1.3.7.17]:CloudAccountImpl", "mDeviceType:" + strDevType +
                                ",mSiteId:" + intSiteID);
                        SDKAccount account = new SDKAccount();
                        account.setAccountName(strUserName);
                        account.setUserId(strUserId);
                        account.setDeviceId(strDeviceId);
                        account.setDeviceType(strDevType);
                        account.setSiteId(intSiteID);
                        account.setServiceToken(strPwd);
                        // addAccount skips an empty accountName, in which case the list and file
                        // stay as they were but currentAccountName is still set to it.
                        AccountXmlStore.addAccount(p_context, CloudAccountManager.accountList, account);
                        
                        CloudAccountManager.currentAccountName = strUserName;
                    }
                    
                    LogUtil.logDebug("HwID_SDK_log[1.3.7.17]:CloudAccountImpl", "use the sdk get the cloud account. now the username:"+
                            LogMasker.maskString(CloudAccountManager.currentAccountName));
                    LogUtil.logDebug("HwID_SDK_log[1.3.7.17]:CloudAccountImpl", "account size:"+CloudAccountManager.accountList.size());

                    CloudAccount[] v_cloudAccount = CloudAccountManager.getCloudAccounts(p_context);
                    // findAccountIndex receives the name set just above, so the callback gets the
                    // position of the new or switched-to account in the fresh array.
                    CloudAccountManager.loginCallback.onAccountsLoaded(v_cloudAccount,
                        CloudAccountManager.findAccountIndex(v_cloudAccount, CloudAccountManager.currentAccountName));
                }else{
                    Bundle v_infoBundle = p_intent.getBundleExtra("bundle");
                    // A missing bundle becomes an empty one, so every field reads as null and
                    // siteId as 0. addAccount then stores nothing because the name is empty.
                    if(v_infoBundle == null){
                        v_infoBundle = new Bundle();
                    }

                    String strUserName = v_infoBundle.getString("accountName");
                    String strUserId = v_infoBundle.getString("userId");
                    String strDeviceId = v_infoBundle.getString("deviceId");
                    String strDevType = v_infoBundle.getString("deviceType");
                    int      intSiteID = v_infoBundle.getInt("siteId");
                    String strPwd = v_infoBundle.getString("serviceToken");

                    LogUtil.logDebug("HwID_SDK_log[1.3.7.17]:CloudAccountImpl", "mUserName="+ LogMasker.maskString(strUserName) +
                            ", mUserId=" + LogMasker.maskString(strUserId) +
                            ", mDeviceId=" + LogMasker.maskString(strDeviceId));
                    LogUtil.logDebug("HwID_SDK_log[1.3.7.17]:CloudAccountImpl", "mDeviceType=" + strDevType +
                            ", mSiteId=" + intSiteID);
                    LogUtil.logDebug("HwID_SDK_log[1.3.7.17]:CloudAccountImpl", "size=" + CloudAccountManager.accountList.size() +
                            "array:" + LogMasker.maskText(CloudAccountManager.accountList.toString(),true));

                    SDKAccount account = new SDKAccount();
                    account.setAccountName(strUserName);
                    account.setUserId(strUserId);
                    account.setDeviceId(strDeviceId);
                    account.setDeviceType(strDevType);
                    account.setSiteId(intSiteID);
                    account.setServiceToken(strPwd);

                    //把用户信息写入文件
                    AccountXmlStore.addAccount(p_context, CloudAccountManager.accountList, account);
                    CloudAccount[] v_cloudAccount = CloudAccountManager.getCloudAccounts();
                    // currentAccountName is assigned after the array is fetched but before
                    // findAccountIndex, which looks up the index from it.
                    CloudAccountManager.currentAccountName = strUserName;
                    CloudAccountManager.loginCallback.onAccountsLoaded(v_cloudAccount,
                            CloudAccountManager.findAccountIndex(v_cloudAccount, CloudAccountManager.currentAccountName));
                }

                //缓存当前账号
                AccountAgentUtil.saveSettingProperty(p_context, "curName", CloudAccountManager.currentAccountName);
            }else{
                LogUtil.logDebug("HwID_SDK_log[1.3.7.17]:CloudAccountImpl", "handler is null,so cannot handler message");
            }

        }else if("com.huawei.cloudserive.loginFailed".equals(action)){
            // The ErrorStatus comes from the parce extra and is passed on as is, and it is null
            // when that extra is absent.
            ErrorStatus errorStatus = (ErrorStatus) p_intent.getParcelableExtra("parce");
            if(CloudAccountManager.loginCallback != null){
                CloudAccountManager.loginCallback.onError(errorStatus);
            }

        }else if ("com.huawei.cloudserive.loginCancel".equals(action)) {
            // Cancel is reported as error 3002 with a fixed message, the same code
            // CheckPsdReceiver uses for cancel.
            ErrorStatus errorStatus = new ErrorStatus(3002, "use the sdk: press back key");
            if(CloudAccountManager.loginCallback != null){
                CloudAccountManager.loginCallback.onError(errorStatus);
            }

        }
    }
}
