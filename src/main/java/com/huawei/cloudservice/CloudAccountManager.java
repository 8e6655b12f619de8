/*
 * Holds process-wide static state for the SDK, filled lazily by init on first use from any entry
 * point. The account list, current name and application context are read once and then shared by
 * CloudAccount and the SDK screens. The login callback and the registered flag let repeated
 * sign-ins reuse one receiver while the newest handler always replaces the old one. Receivers are
 * registered on the application context, so init must have run before registerLoginReceiver.
 */
package com.huawei.cloudservice;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.huawei.cloudservice.sdk.accountagent.util.AccountAgentUtil;
import com.huawei.cloudservice.sdk.accountagent.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * State the SDK keeps for the app: the stored accounts (files/accounts.xml), the current account
 * name (settings "curName"), the login and password-check callbacks with their receivers. The
 * first use also starts the download of the country lists (CountryListService).
 */
public class CloudAccountManager {
    private static final String TAG = "HwID_SDK_log[1.3.7.17]:CloudAccountManager";
    static final String ACCOUNTS_FILE = "accounts.xml";

    /**
     * Null until init runs; init and getCloudAccounts(Context) use this null state to tell whether
     * loading has happened.
     */
    public static Context appContext;
    /**
     * Replaced wholesale by init with the loaded list; this same instance is later handed to the
     * store on logout.
     */
    public static List<SDKAccount> accountList = new ArrayList<SDKAccount>();
    public static String currentAccountName;
    /**
     * Set once the login receiver is registered; while it is true, registerLoginReceiver only
     * swaps the callback.
     */
    static boolean isLoginRegistered = false;
    static boolean isCheckPsdRegistered = false;
    static BroadcastReceiver loginReceiver;
    static BroadcastReceiver checkPsdReceiver;
    static LoginHandler loginCallback;
    static CloudRequestHandler checkPsdCallback;
    static Dialog loadingDialog;
    private static String callingPackageName;

    private CloudAccountManager() {
    }

    /**
     * Keeps the application context and reads the stored accounts and the current name once.
     */
    static synchronized void init(Context context) {
        // Checked inside the synchronized method so two threads calling init together load the
        // file only once; any later call, with whatever context, changes nothing.
        if (appContext == null) {
            appContext = context.getApplicationContext();
            accountList = AccountXmlStore.loadAccounts(ACCOUNTS_FILE, appContext);
            currentAccountName = AccountAgentUtil.getSettingProperty(appContext, "curName");
            LogUtil.logDebug(TAG, "init: accounts=" + accountList.size());
            // the country lists are fetched once per process, off the caller's call
            new Handler(Looper.getMainLooper()).post(new CountryListStarter());
        }
    }

    static void setCallingPackageName(String packageName) {
        callingPackageName = packageName;
    }

    public static String getCallingPackageName() {
        return callingPackageName;
    }

    /**
     * Registers LoginReceiver for the login broadcasts of the SDK screens; LoginReceiver
     * unregisters itself on the first one.
     */
    static void registerLoginReceiver(LoginHandler handler) {
        // The callback is replaced on every call, even when the receiver already exists, so the
        // handler of the latest sign-in receives the result.
        loginCallback = handler;
        if (!isLoginRegistered) {
            loginReceiver = new LoginReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.huawei.cloudserive.loginSuccess");
            filter.addAction("com.huawei.cloudserive.loginFailed");
            filter.addAction("com.huawei.cloudserive.loginCancel");
            register(loginReceiver, filter);
            isLoginRegistered = true;
        }
    }

    private static void register(BroadcastReceiver receiver, IntentFilter filter) {
        // From API level 33 a receiver must declare whether it is exported; not exported limits it
        // to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= 33) {
            appContext.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            appContext.registerReceiver(receiver, filter);
        }
    }

    public static void dismissLoadingDialog(Context context) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so an old dialog is never dismissed by a
        // later call.
        loadingDialog = null;
    }

    public static LoginHandler getLoginHandler() {
        return loginCallback;
    }

    public static CloudAccount[] getCloudAccounts(Context context) {
        // Loads lazily only when nothing is loaded yet and a context is given; with a null context
        // before init the list is still the initial empty one, so an empty array comes back.
        if (appContext == null && context != null) {
            init(context);
        }
        return getCloudAccounts();
    }

    public static CloudAccount[] getCloudAccounts() {
        // Each call wraps the entries in new CloudAccount objects in list order; the wrappers
        // share the SDKAccount instances, and indexes from findAccountIndex refer to this order.
        CloudAccount[] accounts = new CloudAccount[accountList.size()];
        for (int i = 0; i < accounts.length; i++) {
            accounts[i] = new CloudAccount(accountList.get(i));
        }
        return accounts;
    }

    public static CloudAccount[] getAccounts() {
        return getCloudAccounts();
    }

    /**
     * Index of the account with that name, -1 when there is none.
     */
    public static int findAccountIndex(CloudAccount[] accounts, String accountName) {
        // A null array or a null or empty name gives -1 without searching; null slots in the array
        // are skipped.
        if (accounts == null || TextUtils.isEmpty(accountName)) {
            return -1;
        }
        for (int i = 0; i < accounts.length; i++) {
            if (accounts[i] != null && accountName.equals(accounts[i].getAccountName())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * True when an account with this name and user id is stored already.
     */
    public static boolean hasAccount(Context context, String accountName, String userId) {
        // Both name and user id must match: a stored account with the same name but another user
        // id gives false.
        init(context);
        for (SDKAccount account : accountList) {
            if (account.getAccountName().equals(accountName) && account.getUserId().equals(userId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The stored account of that name; an empty account when there is none.
     */
    public static SDKAccount getAccountInfo(String accountName) {
        if (accountName != null) {
            for (SDKAccount account : accountList) {
                if (accountName.equals(account.getAccountName())) {
                    return account;
                }
            }
        }
        // A null or unknown name yields a new empty account rather than null; that account is not
        // added to accountList.
        return new SDKAccount();
    }
}
