/*
 * When this dialog button is pressed, the call-log dialog flag is cleared, the activity's
 * confirmation count goes up by one and the activity switches to the call-log list.
 */
package com.huawei.phoneplus.ui.call;

import android.content.DialogInterface;
import com.huawei.phoneplus.util.AppState;
import com.huawei.phoneplus.util.PhonePlusLog;

class CalllogClickListener implements DialogInterface.OnClickListener {
        final CallPlusActivity activity;

        CalllogClickListener(CallPlusActivity activity) {
            this.activity = activity;
        }
        
        @Override
        public void onClick(DialogInterface dialog, int which) {
            AppState.isCalllogDialogShowing = false;
            activity.calllogConfirmCount++;
            PhonePlusLog.logInfo("点击YES切换到通话记录列表");
            activity.switchToCalllog(false);
            return;
        }
    }
