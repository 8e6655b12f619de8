/*
 * Dialog button handler that clears the pending-login flag and then calls the activity's
 * switchToCs.
 */
package com.huawei.phoneplus.ui.call;

import android.content.DialogInterface;

import com.huawei.phoneplus.util.AppState;
import com.huawei.phoneplus.util.PhonePlusLog;

class SwitchToCsClickListener implements DialogInterface.OnClickListener {

    final CallPlusActivity activity;

    SwitchToCsClickListener(CallPlusActivity a) {
        activity = a;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The flag is cleared before the switch, as in the cancel handler.
        AppState.isLoginPending = false;
        PhonePlusLog.logInfo("点击YES切换到CS通话");
        activity.switchToCs();
    }
}
