/*
 * Handles Yes on the retry dialog. It places the call again with makeCsCall2. If the dialog's
 * context is the DialPadActivity, it also sends empty message 10 to HandlerManager target 5.
 * Finally it removes the queued 5632 timeout, so the dialog is no longer closed by the timer.
 */
package com.huawei.phoneplus.ui.call;

import android.content.Context;
import android.content.DialogInterface;

import com.huawei.phoneplus.logic.HandlerManager;
import com.huawei.phoneplus.logic.call.CallPlusInterface;
import com.huawei.phoneplus.ui.base.ActivityName;
import com.huawei.phoneplus.util.PhonePlusLog;

class RetryClickListener implements DialogInterface.OnClickListener {
    private final String number;
    private final Context context;

    RetryClickListener(String number, Context context) {
        this.number = number;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PhonePlusLog.logInfo("点击Yes即尝试重新发起Call+");
        CallPlusInterface.getInstance().makeCsCall2(number);
        // The context's class is compared by its full class name, so a subclass of DialPadActivity
        // does not receive the message.
        if (context.getClass().getName().equals(ActivityName.DialPadActivity.getFullName())) {
            HandlerManager.sendEmptyMessage(5, 10);
        }
        CallPlusDialog.handler.removeMessages(5632);
    }
}
