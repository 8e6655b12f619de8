/*
 * An alert dialog that tells its LoginDialog to dismiss with the value true when back or search is
 * pressed, before the dialog's default handling runs.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.login;

import android.app.AlertDialog;
import android.content.Context;

class LoginDialogCancelableDialog extends AlertDialog {
    final LoginDialog dialog;

	protected LoginDialogCancelableDialog(LoginDialog dialog, Context context) {
		super(context, 3);
        this.dialog = dialog;
    }

    public void onBackPressed() {
        this.dialog.dismissDialog(true);
        super.onBackPressed();
    }

    public boolean onSearchRequested() {
        this.dialog.dismissDialog(true);
        return super.onSearchRequested();
    }
}
