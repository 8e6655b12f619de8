/*
 * Login manager backed by the cloud account SDK instead of Android's AccountManager. startLogin
 * hands control to the SDK, whose results arrive in the supplied LoginHandler or
 * CloudRequestHandler. getAccount rebuilds a LoginInfo from saved prefs and the SDK's cached
 * account, while invalidateAuthToken and logout tear the session down. The static currentAccount
 * holds the SDK's CloudAccount and is shared with CloudLoginHandler, which fills it on login;
 * AppState.currentLoginInfo holds the app-side LoginInfo. Stored login fields live in the
 * phoneplus shared preferences.
 */
package com.huawei.phoneplus.logic.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.cloudservice.CloudAccount;
import com.huawei.cloudservice.CloudRequestHandler;
import com.huawei.cloudservice.LoginHandler;
import com.huawei.phoneplus.logic.HandlerManager;
import com.huawei.phoneplus.logic.beans.LoginInfo;
import com.huawei.phoneplus.ui.base.ActivityName;
import com.huawei.phoneplus.util.AppState;
import com.huawei.phoneplus.util.CommonUtil;
import com.huawei.phoneplus.util.PhonePlusLog;

import java.util.concurrent.atomic.AtomicReference;

/**
 * 
 * using account sdk
 */
public class CloudLoginManager extends LoginManager {
    private LoginHandler loginHandler = null;

    private CloudRequestHandler requestHandler = null;

    /**
     * Get current authenticated account.(hold by accountsdk)
     */
    public static final AtomicReference currentAccount = new AtomicReference();

    /**
     * Constructor method.
     */
    protected CloudLoginManager() {
        super();
    }

    /**
     * Constructor method.
     * 
     * @param activity the login activity
     * @param loginHandler the login handler for AccountAgent to call back
     * @param requestHandler the handler for the SMS login request
     * @throws NullPointerException
     */
    public CloudLoginManager(final Activity activity, final LoginHandler loginHandler,
            final CloudRequestHandler requestHandler) {
        // All three are required because startLogin passes the activity and one of the handlers
        // straight to the SDK.
        if (null == activity || null == loginHandler || null == requestHandler) {
            throw new NullPointerException(
                    "CloudLoginManager:: param activity or handler must not be null!");
        }
        this.activity = activity;
        this.loginHandler = loginHandler;
        this.requestHandler = requestHandler;
    }

    @Override
    public void startLogin(String loginType) {
        PhonePlusLog.logInfo(6, this,
                "CloudLoginManager::Start to login account agent! loginType = " + loginType);

        // Type "2", the same value CloudSmsLoginHandler stores, runs the SDK's background quick
        // login, whose outcome goes to requestHandler. Any other value, including null, lists
        // accounts through loginHandler.
        if ("2".equals(loginType)) {
            PhonePlusLog.logInfo(6, this, "短信上行注册登陆流程");
            CloudAccount.quickLoginBackground(AppState.appContext, requestHandler);
        } else {
            PhonePlusLog.logInfo(6, this, "正常登录流程");
            CloudAccount.getAccountsByType(activity, "com.huawei.phoneplus", null,
                    loginHandler);
        }
    }

    @Override
    public void invalidateAuthToken() {

        Context context = AppState.appContext;

        // Read before clearLocalLogin so the SDK account can still be logged out afterwards;
        // currentAccount itself stays set.
        CloudAccount sLocalCloudAccount = (CloudAccount) currentAccount.get();
        PhonePlusLog.logInfo("CloudLoginManager:: invalidateAuthToken has been called! Account="
                + sLocalCloudAccount);

        // Must run while AppState.currentLoginInfo still holds the old login, because
        // clearLocalLogin decides from its type how much to wipe and then nulls it.
        clearLocalLogin();

        if (null != sLocalCloudAccount) {
            PhonePlusLog.logInfo("1 invalidateAuthToken CloudAccount is not null");
            sLocalCloudAccount.logout(context);
        }

        // 执行登出动作（不管是短信登陆还是正常登陆）
        if (CloudAccount.hasLoginAccount(context)) {
            String userName = CloudAccount.getCurrLoginUserName();
            PhonePlusLog.logInfo("invalidateAuthToken curr username = " + userName);
            CloudAccount sdkCloudAccount = CloudAccount.getLoadSDKData(context);
            if (null != sdkCloudAccount) {
                PhonePlusLog.logInfo("2 invalidateAuthToken CloudAccount is not null");
                sdkCloudAccount.logout(context);
            } else {
                PhonePlusLog.logError("invalidateAuthToken [using sdk ]CloudAccount.getLoadSDKData is null!");
            }

        } else {
            PhonePlusLog.logError("invalidateAuthToken [using sdk ]getAccount error, has no account loginned!");
        }
    }

    /**
     * Starts from the saved prefs. When CommonUtil.isSmsLogin() is false it also syncs
     * currentAccount with the SDK, and it replaces the prefs copy with one converted from the SDK
     * account only when the saved userId is empty. For example, empty prefs plus a cached SDK
     * account yield the converted LoginInfo, which lacks type, IMSI and the show flags and is not
     * saved. When isSmsLogin() is true the prefs copy is returned as loaded. The result is never
     * null.
     */
    @Override
    public LoginInfo getAccount(Context context) {
        PhonePlusLog.logInfo("CloudLoginManager:: getAccount start == " + System.currentTimeMillis());
        LoginInfo loginInfo = new LoginInfo();
        loginInfo.loadPrefs();
        // Only fetch the account from the SDK when not in the SMS login flow.
        if (!CommonUtil.isSmsLogin()) {
            PhonePlusLog.logInfo("CloudLoginManager:: getAccount Local Account Info is null, now to get account from account agent");

            if (CloudAccount.hasLoginAccount(context)) {
                String userName = CloudAccount.getCurrLoginUserName();
                PhonePlusLog.logInfo("CloudAccount.hasLoginAccount(context) true curr username = "
                        + userName);
                CloudAccount cloudAccount = CloudAccount.getLoadSDKData(context);
                if (null != cloudAccount) {
                    currentAccount.getAndSet(cloudAccount);
                    if (TextUtils.isEmpty(loginInfo.getUserId())) {
                        loginInfo = cloudAccountToLoginInfo(cloudAccount);
                    }
                } else {
                    PhonePlusLog.logError("CloudLoginManager:: [using sdk ]CloudAccount.getLoadSDKData is null!");
                }

            } else {
                PhonePlusLog.logError("CloudLoginManager:: [using sdk ]getAccount error, has no account loginned!");
                // With no SDK login the shared account is dropped, but the LoginInfo loaded from
                // prefs is still returned.
                currentAccount.getAndSet(null);
            }
        }
        PhonePlusLog.logInfo("CloudLoginManager:: getAccount end == " + System.currentTimeMillis());

        return loginInfo;
    }

    /**
     * Convert CloudAccount to LoginInfo.
     * @param cloudAccount
     * @return
     */
    private LoginInfo cloudAccountToLoginInfo(CloudAccount cloudAccount) {
        LoginInfo loginInfo = new LoginInfo();
        if (null == cloudAccount) {
            PhonePlusLog.logError(6, this,
                    "[cloudAccount2LoginInfo] cloudAccount is null!");
        } else {
            String authToken = cloudAccount.getAuthToken();
            Bundle accountInfo = cloudAccount.getAccountInfo();
            if (TextUtils.isEmpty(authToken)) {
                PhonePlusLog.logError(6, this,
                        "[cloudAccount2LoginInfo] authToken is null!");
            } else if (null == accountInfo) {
                PhonePlusLog.logError(6, this,
                        "[cloudAccount2LoginInfo] accountInfo is null!");
            } else {
                String accountName = accountInfo.getString("accountName");
                int siteId = accountInfo.getInt("siteId");
                String userId = accountInfo.getString("userId");
                String phonenumber = accountInfo.getString("phonenumber");
                String deviceId = accountInfo.getString("deviceId");
                String deviceType = accountInfo.getString("deviceType");

                loginInfo.setAuthToken(authToken);
                loginInfo.setAuthAccount(accountName);
                loginInfo.setPhoneNumber(phonenumber);
                loginInfo.setSiteId(siteId);
                loginInfo.setUserId(userId);
                loginInfo.setTicket(deviceId);
                loginInfo.setSessionKey(deviceType);
            }
        }
        return loginInfo;
    }

    @Override
    public String getAccountUserId(Context context) {
        // Goes through the full getAccount, so it may query the SDK and update currentAccount; it
        // returns whatever userId that LoginInfo carries.
        LoginInfo loginInfo = getAccount(context);
        if (loginInfo != null) {
            return loginInfo.getUserId();
        }
        return "";

    }

    @Override
    public void startPhonePlus(String action, Bundle bundle) {

        // While a call screen is showing, dismiss it instead.
        if (HandlerManager.containsHandler(11)) {
            HandlerManager.sendEmptyMessage(11, 108);
        } else {
            PhonePlusLog.logInfo("LoginManager:: startPhonePlus: action = " + action + ", bundle = "
                    + bundle);
            Context context = AppState.appContext;
            // action and bundle reach only the log; the intent always opens
            // CloudDialtactsActivity. NEW_TASK is required because the activity is started from
            // the application context rather than from an activity.
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClassName(context, ActivityName.CloudDialtactsActivity.getFullName());
            context.startActivity(intent);
        }
    }

    @Override
    public void changePassword(final Context context, final String oldPassword,
            final String newPassword, final String passwordRepeat, final LoginListener callback) {
        // Without a listener the request is dropped silently, since there is nowhere to report the
        // outcome.
        if (null == callback) {
            PhonePlusLog.logError(6, this, "changePassword:: callback is null!");
            return;
        }

        try {

            // The SDK reports the outcome asynchronously through PasswordChangeCallback, which
            // forwards it to the listener. A missing stored account, or any exception thrown while
            // starting the request, is reported at once as error -100.
            if (currentAccount.get() != null) {
                PhonePlusLog.logInfo(6, this, "cloudAccount.get() is not null!");
                ((CloudAccount) currentAccount.get()).resetPasswordByOld(context, oldPassword,
                        newPassword, passwordRepeat, new PasswordChangeCallback(this, callback));
            } else {
                PhonePlusLog.logError(6, this, "cloudAccount.get() is null!");
                callback.onLoginError(-100, "cloudAccount is null");
            }
        } catch (Exception e) {
            PhonePlusLog.logError(6, this, "changePassword:: " + e.toString());
            callback.onLoginError(-100, e.toString());
        }
    }

    @Override
    public void logout() {
        // The base logout stops the XMPP service and clears AppState.currentLoginInfo; this
        // override also clears the SDK account reference. Saved prefs are left as they are.
        super.logout();
        currentAccount.getAndSet(null);
    }

    /**
     * Clear sharedpreferences from disk.
     */
    public void clearLocalLogin() {
        PhonePlusLog.logInfo("CloudLoginManager:: clean");

        // An SMS login (type "2") goes through clearAllLoginPrefs and so also wipes the
        // last_login_ copies. Any other login, or none, blanks only the current login_ keys. Both
        // paths null AppState.currentLoginInfo before writing.
        if (null != AppState.currentLoginInfo.get()
                && "2".equals(AppState.currentLoginInfo.get()
                        .getType())) {
            //需要清除永保存的登录信息
            PhonePlusLog.logInfo("LoginInfo.LOGIN_SMS.equals(FusionField.loginInfo.get().getLoginType())");
            clearAllLoginPrefs();
        } else {

            Context context = AppState.appContext;
            AppState.currentLoginInfo.getAndSet(null);
            SharedPreferences pref = context.getSharedPreferences("phoneplus", 0);
            if (null != pref) {
                SharedPreferences.Editor editor = pref.edit();
                // Keys are blanked rather than removed, and the show flags are reset to true.
                // commit writes synchronously, so a read right after this sees the cleared values.
                editor.putString("login_authToken", "");
                editor.putString("login_authAccount", "");
                editor.putString("login_userId", "");
                editor.putString("login_accountType", "");
                editor.putString("login_siteId", "");
                editor.putString("login_phoneNumber", "");
                editor.putString("login_type", "");
                editor.putString("login_imsi", "");
                editor.putBoolean("login_showNavigation", true);
                editor.putBoolean("login_showDialpadMasking", true);
                editor.putBoolean("login_showVideoMasking", true);
                editor.commit();
            } else {
                PhonePlusLog.logError("CloudLoginManager:: writePreference: Can't read the phoneplus.xml!");
            }
        }
    }

    /**
     * Clear all sharedpreferences from disk.
     */
    public void clearAllLoginPrefs() {
        PhonePlusLog.logInfo("CloudLoginManager:: clean");
        Context context = AppState.appContext;
        AppState.currentLoginInfo.getAndSet(null);
        SharedPreferences pref = context.getSharedPreferences("phoneplus", 0);
        if (null != pref) {
            SharedPreferences.Editor editor = pref.edit();
            // Same reset as clearLocalLogin, plus empty last_login_ values, so the saved copy of
            // the previous login is erased as well.
            editor.putString("login_authToken", "");
            editor.putString("login_authAccount", "");
            editor.putString("login_userId", "");
            editor.putString("login_accountType", "");
            editor.putString("login_siteId", "");
            editor.putString("login_phoneNumber", "");
            editor.putString("login_type", "");
            editor.putString("login_imsi", "");
            editor.putBoolean("login_showNavigation", true);
            editor.putBoolean("login_showDialpadMasking", true);
            editor.putBoolean("login_showVideoMasking", true);
            editor.putString("last_login_authToken", "");
            editor.putString("last_login_authAccount", "");
            editor.putString("last_login_userId", "");
            editor.putString("last_login_accountType", "");
            editor.putString("last_login_siteId", "");
            editor.putString("last_login_phoneNumber", "");
            editor.putString("last_login_type", "");
            editor.putString("last_login_imsi", "");
            editor.commit();

        } else {
            PhonePlusLog.logError("CloudLoginManager:: writePreference: Can't read the phoneplus.xml!");
        }
    }

}
