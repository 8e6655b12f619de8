/*
 * Dialog button handler that dismisses the activity's versionDialog, reached through the key
 * listener's activity field, and clears that field; versionDialog must be non-null when this runs.
 */
package com.huawei.phoneplus.ui.more;

import android.content.DialogInterface;

class DismissVersionDialogListener implements DialogInterface.OnClickListener {
    final SettingsExitKeyListener downloadDialogCallbacks;

    DismissVersionDialogListener(SettingsExitKeyListener downloadDialogCallbacks) {
        this.downloadDialogCallbacks = downloadDialogCallbacks;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        downloadDialogCallbacks.activity.versionDialog.dismiss();
        downloadDialogCallbacks.activity.versionDialog = null;
    }
}
