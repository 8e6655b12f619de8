/*
 * Cancels the login dialog on release of the back or search key: unless it was opened from the
 * account manager, it first broadcasts a cancel intent limited to its own package with completed
 * set to false, then finishes.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;

class LoginDialogKeyListener implements DialogInterface.OnKeyListener {
    final LoginDialog dialog;

    LoginDialogKeyListener(LoginDialog dialog) {
        this.dialog = dialog;
    }

    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP &&
            ((KeyEvent.KEYCODE_BACK == keyCode) || (KeyEvent.KEYCODE_SEARCH == keyCode))) {
            if (!this.dialog.fromAccountManager) {
                Intent broadIntent = new Intent("com.huawei.cloudserive.loginCancel");
                broadIntent.putExtra("isUseSDK", true);
                broadIntent.putExtra("completed", false);
                broadIntent.setPackage(this.dialog.getPackageName());
                this.dialog.sendBroadcast(broadIntent);
            }
            this.dialog.finish();
        }
        // Returning false leaves the key to the dialog's default handling as well.
        return false;
    }
}
