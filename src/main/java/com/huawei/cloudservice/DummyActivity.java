/*
 * Runs its whole flow in onCreate: it settles the token type, then either requests a token for the
 * first existing account or asks AccountManager to add one. UserIdCallback is handed both requests
 * and handles either outcome.
 */
package com.huawei.cloudservice;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.os.Bundle;

import com.huawei.cloudservice.sdk.accountagent.util.LogUtil;

/**
 * Invisible screen for signing in through the account APK (account type com.huawei.hwid) when it
 * is installed: it asks AccountManager for the account's token; UserIdCallback broadcasts the
 * result and finishes this screen.
 */
public class DummyActivity extends Activity {
    String accountName;
    String serviceToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a ServiceTokenType extra the app's own package name serves as the token type.
        String tokenType = getIntent().getStringExtra("ServiceTokenType");
        if (tokenType == null) {
            tokenType = getPackageName();
        }
        AccountManager manager = AccountManager.get(this);
        Account[] accounts = manager.getAccountsByType("com.huawei.hwid");
        LogUtil.e("HwID_SDK_log[1.3.7.17]:DummyActivity", "accounts of the APK: " + accounts.length);
        if (accounts.length > 0) {
            // Only the first account is used when several exist.
            accountName = accounts[0].name;
            // The cached token, possibly null, is read synchronously before getAuthToken starts
            // its request.
            serviceToken = manager.peekAuthToken(accounts[0], tokenType);
            manager.getAuthToken(accounts[0], tokenType, null, this, new UserIdCallback(this), null);
        } else {
            manager.addAccount("com.huawei.hwid", tokenType, null, null, this, new UserIdCallback(this), null);
        }
    }
}
