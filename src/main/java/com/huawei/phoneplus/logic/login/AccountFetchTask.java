/*
 * Background job started by LoginManager.fetchAccountAsync: on its own thread it asks the owning
 * manager for the current login and hands the result to the optional callback.
 */
package com.huawei.phoneplus.logic.login;

import android.content.Context;

import com.huawei.phoneplus.logic.ResultCallback;
import com.huawei.phoneplus.logic.beans.LoginInfo;

/**
 * 
 * using account old
 */
class AccountFetchTask implements Runnable {
    private final Context context;

    private final ResultCallback callback;

    final LoginManager outer;

    AccountFetchTask(LoginManager outerClass, Context context, ResultCallback callback) {
        this.outer = outerClass;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void run() {
        // This call is dispatched to the owner's class, so a CloudLoginManager owner runs its own
        // getAccount. The callback therefore fires on this worker thread, not the UI thread.
        LoginInfo loginInfo = this.outer.getAccount(this.context);
        if (callback != null) {
            // Notify the result.
            callback.onResult(loginInfo);
        }
    }
}
