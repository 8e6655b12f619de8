/*
 * Handles a tap in the account choice dialog by writing the result back into the owning activity's
 * currentAccount and accountChosen fields.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.login;

import android.content.DialogInterface;

class AccountManagerChoiceListener implements DialogInterface.OnClickListener {
    final AccountManagerActivity activity;
    private final int optionCount;

    AccountManagerChoiceListener(AccountManagerActivity activity, int optionCount) {
        this.activity = activity;
        this.optionCount = optionCount;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The last option clears the account and sets accountChosen to true. For example, with 3
        // options, which == 2 takes this branch, while 0 or 1 picks an entry from accountNames.
        if (which == optionCount - 1) {
            activity.currentAccount = null;
            activity.accountChosen = true;
        } else {
            activity.accountChosen = false;
            activity.currentAccount = activity.accountNames[which];
        }
    }
}
