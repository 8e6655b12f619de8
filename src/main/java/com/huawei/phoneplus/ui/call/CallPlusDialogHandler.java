/*
 * Runs the delayed actions that CallPlusDialog queues. Message 1001 shows the ordinary-call prompt
 * from the pending fields. Message 5632 closes the retry or busy dialog when its timeout expires
 * and then forwards message 1059 through HandlerManager.
 */
package com.huawei.phoneplus.ui.call;

import android.os.Handler;
import android.os.Message;

import com.huawei.phoneplus.logic.HandlerManager;
import com.huawei.phoneplus.util.PhonePlusLog;

class CallPlusDialogHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what){
            // This value is CallPlusDialog's MSG_SHOW_CS_DIALOG.
            case 1001:
                PhonePlusLog.logInfo("[ CallPlusDialog ] ====== SHOW_CSDIALOG ====== ");
                CallPlusDialog.showCsDialog(CallPlusDialog.pendingContext, CallPlusDialog.pendingNumber,
                        CallPlusDialog.pendingName, CallPlusDialog.pendingIntent);
                break;
            // This value is CallPlusDialog's MSG_DISMISS_DIALOG (0x1600), queued 30 s after
            // showCallDialog.
            case 5632:
                //监听没有回应的超时对话框
                PhonePlusLog.logInfo("[ CallPlusDialog ] ====== DISMISS_DIALOG ====== ");
                CallPlusDialog.dismissDialog(CallPlusDialog.csDialog);
                // Closing on timeout also sends 1059 to HandlerManager target 1, the same message
                // NoClickListener sends, so an unanswered dialog is handled like a No.
                Message message = new Message();
                message.what = 1059;
                HandlerManager.sendMessage(1, message);
                break;
        }
    }
}
