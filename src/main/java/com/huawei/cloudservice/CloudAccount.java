/*
 * Wraps one stored SDK account for the app and offers static entry points that each call
 * CloudAccountManager.init first, so the shared account list and current name are loaded before
 * use. Sign-in builds an Intent and starts either the chooser or a login screen, and the result
 * comes back through the login receiver registered just before. One-tap sign-in runs a
 * QuickLoginThread whose outcome reaches the caller through CallbackHandler. Instance methods act
 * on the wrapped SDKAccount: they read its name, token and bundle, delete it from the store, or
 * pass a password change to ChangePasswordHelper.
 */
package com.huawei.cloudservice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.cloudservice.helper.ChangePasswordHelper;
import com.huawei.cloudservice.sdk.accountagent.biz.task.QuickLoginThread;
import com.huawei.cloudservice.sdk.accountagent.ui.login.AccountManagerActivity;
import com.huawei.cloudservice.sdk.accountagent.ui.login.LoginActivity;
import com.huawei.cloudservice.sdk.accountagent.ui.login.LoginDialog;
import com.huawei.cloudservice.sdk.accountagent.util.AccountAgentUtil;
import com.huawei.cloudservice.sdk.accountagent.util.LogUtil;
import com.huawei.cloudservice.sdk.accountagent.util.crypto.LogMasker;

/**
 * The SDK as the app sees it: sign-in (choose a stored account or log in with account and
 * password, or one-tap by up-link SMS), the signed-in account and its token, logout and password
 * change. An instance is one stored account.
 */
public class CloudAccount {
    private static final String TAG = "HwID_SDK_log[1.3.7.17]:CloudAccount";

    /**
     * Never reassigned, and every instance getter reads from this one SDKAccount;
     * CloudAccountManager builds a fresh wrapper around it on each getCloudAccounts call.
     */
    private final SDKAccount account;

    CloudAccount(SDKAccount account) {
        this.account = account;
    }

    public String getAccountName() {
        return account.getAccountName();
    }

    public String getAuthToken() {
        return account.getServiceToken();
    }

    /**
     * accountName, userId, siteId (int), deviceId, deviceType and serviceToken; phonenumber when
     * the account name is a phone number.
     */
    public Bundle getAccountInfo() {
        Bundle bundle = account.toBundle();
        String name = account.getAccountName();
        // The plus sign is removed before the digit test so an international form still counts:
        // "+8612345" becomes "8612345", which is all digits, while a name holding a letter or "@"
        // gets no phonenumber entry.
        if (!TextUtils.isEmpty(name) && TextUtils.isDigitsOnly(name.replace("+", ""))) {
            bundle.putString("phonenumber", name);
        }
        return bundle;
    }

    public static String getCurrLoginUserName() {
        return CloudAccountManager.currentAccountName;
    }

    public static boolean hasLoginAccount(Context context) {
        return getLoadSDKData(context) != null;
    }

    /**
     * True when this name is the account signed in now.
     */
    public static boolean hasAlreadyLogin(Context context, String accountName) {
        // The empty check comes first so a null name never reaches equals; hasLoginAccount also
        // runs init, so the current name is loaded before the comparison.
        return !TextUtils.isEmpty(accountName) && hasLoginAccount(context)
                && accountName.equals(CloudAccountManager.currentAccountName);
    }

    /**
     * The stored account that is signed in now, null when there is none.
     */
    public static CloudAccount getLoadSDKData(Context context) {
        // init must run before the static list is read, otherwise a first call would see the
        // initial empty list and a null current name.
        CloudAccountManager.init(context);
        CloudAccount[] accounts = CloudAccountManager.getCloudAccounts();
        int index = CloudAccountManager.findAccountIndex(accounts, CloudAccountManager.currentAccountName);
        // A null current name, or one that no stored account carries, gives -1 and therefore null.
        return index < 0 ? null : accounts[index];
    }

    /**
     * Signs in: with stored accounts the chooser opens, else the login screen (a dialog when the
     * options say "popLogin"). The outcome reaches the handler through LoginReceiver.
     */
    public static void getAccountsByType(Activity activity, String serviceTokenType, Bundle options, LoginHandler handler) {
        CloudAccountManager.init(activity);
        // The token type is kept as the calling package name, which other code reads back through
        // getCallingPackageName.
        CloudAccountManager.setCallingPackageName(serviceTokenType);
        // The receiver is registered before any screen starts, so a login broadcast cannot arrive
        // before something listens for it.
        CloudAccountManager.registerLoginReceiver(handler);
        boolean popLogin = options != null && options.getBoolean("popLogin", false);
        CloudAccount[] accounts = CloudAccountManager.getCloudAccounts();
        Intent intent = new Intent();
        intent.putExtra("ServiceTokenType", serviceTokenType);
        if (options != null) {
            intent.putExtra("bundle", options);
        }
        // Names are copied in list order, so position i in the "accountsname" extra matches
        // accounts[i].
        if (accounts.length > 0) {
            String[] names = new String[accounts.length];
            for (int i = 0; i < accounts.length; i++) {
                names[i] = accounts[i].getAccountName();
            }
            intent.setClass(activity, AccountManagerActivity.class);
            intent.putExtra("accountsname", names);
            intent.putExtra("popLogin", popLogin);
        } else {
            intent.setClass(activity, popLogin ? LoginDialog.class : LoginActivity.class);
        }
        LogUtil.logDebug(TAG, "getAccountsByType: accounts=" + accounts.length);
        activity.startActivity(intent);
    }

    /**
     * One-tap sign-in by up-link SMS without any screen; the callback gets the account bundle or
     * the error (5 no network, 6 no SIM, 8 not supported, 10 retries used up, 11 SMS not sent).
     */
    public static void quickLoginBackground(Context context, CloudRequestHandler handler) {
        CloudAccountManager.init(context);
        // The thread gets the application context kept by init, not the context the caller passed
        // in.
        new QuickLoginThread(CloudAccountManager.appContext, null, new CallbackHandler(handler)).start();
    }

    /**
     * Removes this account from the device; when it is the current one nobody is signed in
     * afterwards.
     */
    public void logout(Context context) {
        CloudAccountManager.init(context);
        LogUtil.logDebug(TAG, "logout " + LogMasker.maskString(account.getAccountName()));
        // Removal goes through the store with the shared accountList handed in, and happens before
        // the current name is compared.
        AccountXmlStore.deleteAccount(context, CloudAccountManager.accountList, account);
        // Only removing the current account clears the signed-in state; both the in-memory name
        // and the saved "curName" setting are dropped, so the next init does not restore it.
        if (account.getAccountName().equals(CloudAccountManager.currentAccountName)) {
            CloudAccountManager.currentAccountName = null;
            AccountAgentUtil.removeSettingProperties(context, new String[] {"curName"});
        }
    }

    /**
     * Changes the password of this account; the new one must be typed twice alike (else error 3).
     */
    public void resetPasswordByOld(Context context, String oldPassword, String newPassword, String repeatPassword,
            CloudRequestHandler handler) {
        // A null new password fails this check just like a mismatch: "abc" and "abd" give error 3
        // at once, no request is made and the handler gets no other call.
        if (newPassword == null || !newPassword.equals(repeatPassword)) {
            handler.onError(new ErrorStatus(3, "new password and its repetition differ"));
            return;
        }
        new ChangePasswordHelper(context).changePassword(account.getAccountName(), oldPassword, newPassword, handler);
    }
}
