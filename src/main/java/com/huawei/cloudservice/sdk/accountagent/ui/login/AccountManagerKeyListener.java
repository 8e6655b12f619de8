/*
 * Watches keys on the account manager dialog. Releasing Back or Search cancels login: the activity
 * broadcasts the cancellation and then finishes.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.login;

import android.content.DialogInterface;
import android.view.KeyEvent;

class AccountManagerKeyListener implements DialogInterface.OnKeyListener {
    final AccountManagerActivity activity;

    AccountManagerKeyListener(AccountManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        // Only ACTION_UP is matched, so one press of a key (a down event plus an up event)
        // triggers this once.
        if (keyEvent.getAction() == KeyEvent.ACTION_UP &&
            ((KeyEvent.KEYCODE_BACK == keyCode) ||
            (KeyEvent.KEYCODE_SEARCH == keyCode))) {
            activity.sendLoginCancelBroadcast();
            activity.finish();
        }
        // Returning false leaves the event unconsumed, so the dialog's default key handling still
        // runs.
        return false;
    }
}
