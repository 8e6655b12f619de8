/*
 * Handles the account-removal broadcast. It reads the removed name from the extras and logs it
 * masked. Then, only when CloudAccountManager has a login handler, it reports the current accounts
 * together with the index found for that name.
 */
package com.huawei.cloudservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.cloudservice.sdk.accountagent.util.LogUtil;
import com.huawei.cloudservice.sdk.accountagent.util.crypto.LogMasker;

public class RemoveAccountReceiver extends BroadcastReceiver {
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with any other action fall through and do nothing.
        if ("com.huawei.hwid.ACTION_REMOVE_ACCOUNT".equals(intent.getAction())) {
            String string = intent.getExtras().getString("removedAccount");
            LogUtil.info("RemoveAccountReceiver", LogMasker.maskString(string) + " will be removed");
            LoginHandler handler = CloudAccountManager.getLoginHandler();
            if (handler != null) {
                CloudAccount[] accounts = CloudAccountManager.getAccounts();
                handler.onAccountRemoved(accounts, CloudAccountManager.findAccountIndex(accounts, string));
            }
        }
    }
}
