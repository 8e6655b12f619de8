/*
 * Dialog button handler that abandons the current call attempt. It clears the pending-login flag,
 * counts one more retry on the activity, cleans up the call, and then asks for a call-session
 * relogin.
 */
package com.huawei.phoneplus.ui.call;

import android.content.DialogInterface;

import com.huawei.phoneplus.util.AppState;
import com.huawei.phoneplus.util.PhonePlusLog;

class CancelDialogClickListener implements DialogInterface.OnClickListener {

    final CallPlusActivity activity;

    CancelDialogClickListener(CallPlusActivity a) {
        activity = a;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PhonePlusLog.logInfo("点击No则终止本次Call+呼叫，返回");
        AppState.isLoginPending = false;
        activity.retryCount++;
        activity.cleanupCall();
        CallPlusActivity.reloginCallSession(activity, false);
    }
}
