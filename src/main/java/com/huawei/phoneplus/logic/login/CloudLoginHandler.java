/*
 * Turns the account SDK's loaded-account callback into the app's login state. The indexed
 * onAccountsLoaded validates the chosen CloudAccount and copies its token and info bundle into a
 * LoginInfo marked type "1". Only if AppState accepts that LoginInfo as complete does it publish
 * it to CloudLoginManager.currentAccount and AppState.currentLoginInfo, save it, enable push and
 * call onResult. Subclasses supply onResult. Every failed check returns early with only a log
 * line, so onResult is not called in those cases.
 */
package com.huawei.phoneplus.logic.login;

import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.cloudservice.CloudAccount;
import com.huawei.cloudservice.LoginHandler;
import com.huawei.phoneplus.logic.ResultCallback;
import com.huawei.phoneplus.logic.beans.LoginInfo;
import com.huawei.phoneplus.logic.push.PushManager;
import com.huawei.phoneplus.util.AppState;
import com.huawei.phoneplus.util.PhonePlusLog;

/**
 * Login callback for the account SDK.
 */
public abstract class CloudLoginHandler implements LoginHandler, ResultCallback {

    /**
     * Constants for login state.
     */
    public static final int STATE_NONE = 0;
    public static final int STATE_FIRST = 1;
    public static final int STATE_SECOND = 2;
    public static final int STATE_THIRD = 3;

    /**
     * Called by the account SDK when it finishes.
     */
    @Override
    public void onAccountsLoaded(final CloudAccount[] cloudAccounts) {
        PhonePlusLog.logInfo(6, this, "CloudLoginHandler onFinish");
    }

    /**
     * Called by the account SDK with the logged-in accounts; stores the selected one as the
     * current login.
     */
    @Override
    public void onAccountsLoaded(final CloudAccount[] cloudAccounts, int index) {
        // Rejects a null or empty array and any index outside 0..length-1; for example, two
        // accounts with index 2 stop here.
        if (null == cloudAccounts || cloudAccounts.length == 0 || index == -1
                || cloudAccounts.length <= index) {
            PhonePlusLog.logError(6, this, "[onLogin] accounts is null!");
            return;
        }
        CloudAccount cloudAccount = cloudAccounts[index];
        if (cloudAccount == null) {
            PhonePlusLog.logError(6, this, "[onLogin] cloudAccount is null!");
            return;
        }
        String authToken = cloudAccount.getAuthToken();
        Bundle accountInfo = cloudAccount.getAccountInfo();
        if (TextUtils.isEmpty(authToken)) {
            PhonePlusLog.logError(6, this, "[onLogin] authToken is null!");
            return;
        }
        if (accountInfo == null) {
            PhonePlusLog.logError(6, this, "[onLogin] accountInfo is null!");
            return;
        }
        String accountName = accountInfo.getString("accountName");
        // The bundle's deviceId and deviceType are stored below as the ticket and the session key.
        String ticket = accountInfo.getString("deviceId");
        String sessionKey = accountInfo.getString("deviceType");
        String userId = accountInfo.getString("userId");
        int siteId = accountInfo.getInt("siteId");
        String phoneNumber = accountInfo.getString("phonenumber");
        // Falls back to the account name as phone number when none is given and the name is not
        // all digits. A name of 12345, or an empty name (which isDigitsOnly accepts), leaves the
        // phone number empty.
        if (TextUtils.isEmpty(phoneNumber) && !TextUtils.isDigitsOnly(accountName)) {
            phoneNumber = accountName;
        }

        LoginInfo loginInfo = new LoginInfo();
        loginInfo.setAuthToken(authToken);
        loginInfo.setAuthAccount(accountName);
        loginInfo.setPhoneNumber(phoneNumber);
        loginInfo.setSiteId(siteId);
        loginInfo.setUserId(userId);
        loginInfo.setTicket(ticket);
        loginInfo.setSessionKey(sessionKey);
        loginInfo.setType("1");
        loginInfo.setImsi("null");
        loginInfo.setShowNavigation(true);
        loginInfo.setShowDialpadMasking(true);
        loginInfo.setShowVideoMasking(true);
        if (!AppState.isLoginInfoComplete(loginInfo)) {
            AppState.logout();
            return;
        }
        // Both shared references are set before the prefs write and before onResult, so code
        // reacting to the result already sees the new account.
        CloudLoginManager.currentAccount.getAndSet(cloudAccount);
        AppState.currentLoginInfo.getAndSet(loginInfo);
        loginInfo.saveToPrefs();
        PushManager.getInstance().setPushEnabled(1);

        PhonePlusLog.logError(6, this, "[onLogin] Login successfully!" + loginInfo);
        onResult(loginInfo);
    }

    /**
     * Reset states for receiving callbacks.
     */
    protected void onLogout() {
        PhonePlusLog.logInfo(6, this, "CloudLoginHandler onLogout");
    }
}
