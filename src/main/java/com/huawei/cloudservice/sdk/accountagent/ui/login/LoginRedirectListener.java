/*
 * Dialog button handler that either opens a login screen for the account flow or finishes the
 * account manager, first broadcasting success when a current account exists.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.login;

import android.content.DialogInterface;
import android.content.Intent;

class LoginRedirectListener implements DialogInterface.OnClickListener {
    final AccountManagerActivity activity;

    LoginRedirectListener(AccountManagerActivity activity1) {
        activity = activity1;
    }

    public void onClick(DialogInterface dialog, int which) {
        if (activity.accountChosen) {
            Intent loginIntent = new Intent();
            loginIntent.putExtra("ServiceTokenType", activity.getIntent().getStringExtra("ServiceTokenType"));
            // popLogin picks the dialog-styled login screen over the full LoginActivity.
            if (activity.popLogin) {
                loginIntent.setClass(activity, LoginDialog.class);
            } else {
                loginIntent.setClass(activity, LoginActivity.class);
            }
            loginIntent.putExtra("isFromManager", true);
            // Request code 2 tags this login so its result returns to the account manager. The
            // early return skips the finishing branch below.
            activity.startActivityForResult(loginIntent, 2);
            return;
        }
        if (activity.currentAccount != null) {
            activity.sendLoginSuccessBroadcast(activity.currentAccount);
            activity.finish();
        } else {
            activity.finish();
        }
    }

}
