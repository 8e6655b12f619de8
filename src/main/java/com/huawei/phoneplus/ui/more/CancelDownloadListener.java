/*
 * Dialog button handler that takes the activity's downloadLock, cancels the notification posted
 * with id 1302 and drops the manager reference, then shuts down the SystemManager singleton.
 */
package com.huawei.phoneplus.ui.more;

import android.content.DialogInterface;

import com.huawei.phoneplus.system.SystemManager;
import com.huawei.phoneplus.util.PhonePlusLog;

class CancelDownloadListener implements DialogInterface.OnClickListener {
    final SettingsExitKeyListener downloadDialogCallbacks;

    CancelDownloadListener(SettingsExitKeyListener downloadDialogCallbacks) {
        this.downloadDialogCallbacks = downloadDialogCallbacks;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        synchronized (downloadDialogCallbacks.activity.downloadLock) {
            if (downloadDialogCallbacks.activity.notificationManager != null) {
                PhonePlusLog.logInfo("canel new version download notify");
                downloadDialogCallbacks.activity.notificationManager.cancel(1302);
                // Nulling the field lets showDownloadNotification, which only builds when it is
                // null, post a fresh notification later.
                downloadDialogCallbacks.activity.notificationManager = null;
            }
        }
        SystemManager.getInstance().shutdown();
    }
}
