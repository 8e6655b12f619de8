/*
 * Positive button of the Wi-Fi sleep tip. It opens the system Wi-Fi settings and then closes the
 * recent-calls screen through exitActivity.
 */
package com.huawei.phoneplus.ui.callog;

import android.content.DialogInterface;
import android.content.Intent;

class WifiSettingsListener implements DialogInterface.OnClickListener {
    final RecentCallsListActivity activity;

    WifiSettingsListener(RecentCallsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startActivity(new Intent("android.settings.WIFI_SETTINGS"));
        // Runs after startActivity, so the settings screen has already been requested before this
        // screen closes.
        activity.exitActivity();
    }
}
