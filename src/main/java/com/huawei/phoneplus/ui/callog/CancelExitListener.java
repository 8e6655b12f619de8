/*
 * Dialog button handler that closes the recent-calls screen through exitActivity. The Wi-Fi tip
 * dialog in RecentCallsListActivity uses it as the negative button.
 */
package com.huawei.phoneplus.ui.callog;

import android.content.DialogInterface;

class CancelExitListener implements DialogInterface.OnClickListener {
    final RecentCallsListActivity activity;


    CancelExitListener(RecentCallsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.exitActivity();
    }
}
