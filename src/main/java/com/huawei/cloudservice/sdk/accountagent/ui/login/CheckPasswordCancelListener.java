/*
 * Handles the cancel button of the password check dialog. It closes the dialog, broadcasts the
 * same package-scoped check-cancel action as the cancel listener, then finishes the activity.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.login;

import android.content.DialogInterface;
import android.content.Intent;

class CheckPasswordCancelListener implements DialogInterface.OnClickListener {
    final CheckLoginedPassword activity;

    CheckPasswordCancelListener(CheckLoginedPassword activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface p1, int p2) {
        // The dialog window is dismissed before the broadcast and before the activity finishes.
        activity.passwordDialog.dismiss();
        Intent cancelIntent = new Intent("com.huawei.cloudserive.checkPsdCancel");
        cancelIntent.setPackage(activity.getPackageName());
        activity.sendBroadcast(cancelIntent);
        activity.finish();
    }
}
