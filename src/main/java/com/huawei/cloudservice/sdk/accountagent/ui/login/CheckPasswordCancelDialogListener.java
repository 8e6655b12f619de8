/*
 * When the password check dialog is cancelled, broadcasts the check-cancel action limited to this
 * app's package and then finishes the activity.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.login;

import android.content.DialogInterface;
import android.content.Intent;

class CheckPasswordCancelDialogListener implements DialogInterface.OnCancelListener {
    final CheckLoginedPassword activity;

    CheckPasswordCancelDialogListener(CheckLoginedPassword activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface arg0) {
        Intent cancelIntent = new Intent("com.huawei.cloudserive.checkPsdCancel");
        // setPackage restricts delivery to receivers inside the activity's own package.
        cancelIntent.setPackage(activity.getPackageName());
        activity.sendBroadcast(cancelIntent);
        activity.finish();
    }
}
