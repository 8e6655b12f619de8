/*
 * Dialog button handler that treats the click as a cancelled login: it broadcasts the cancel and
 * then finishes the account manager activity.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.login;

import android.content.DialogInterface;

class ExitAccountDialogListener implements DialogInterface.OnClickListener {
    final AccountManagerActivity activity;

    ExitAccountDialogListener(AccountManagerActivity managerActivity) {
        activity = managerActivity;
    }

    public void onClick(DialogInterface dialog, int which) {
        // Dismisses the dialog only if it exists and is still open, so the click works either way.
        if ((activity.accountDialog != null) && (activity.accountDialog.isShowing()))
            activity.accountDialog.dismiss();
        activity.sendLoginCancelBroadcast();
        activity.finish();
    }
}
