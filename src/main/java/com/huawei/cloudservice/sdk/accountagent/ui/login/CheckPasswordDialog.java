/*
 * Password check dialog that calls setDialogShowing(true) on its activity before the default Back
 * or Search handling runs.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.login;

import android.app.AlertDialog;
import android.content.Context;

class CheckPasswordDialog extends AlertDialog {
    final CheckLoginedPassword activity;

    public CheckPasswordDialog(CheckLoginedPassword activity, Context context, int theme) {
        super(context, theme);
        this.activity = activity;
    }

    @Override
    public void onBackPressed() {
        // The flag is set before super because the default Back handling cancels the dialog, which
        // fires its cancel and dismiss listeners.
        activity.setDialogShowing(true);
        super.onBackPressed();
    }

    @Override
    public boolean onSearchRequested() {
        activity.setDialogShowing(true);
        return super.onSearchRequested();
    }
}
