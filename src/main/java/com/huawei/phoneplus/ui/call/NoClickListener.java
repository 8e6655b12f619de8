/*
 * Handles No on the retry dialog. It sends message 1059 to HandlerManager target 1, the same
 * message the timeout path sends. It then removes the queued 5632 timeout so the timeout does not
 * send the message a second time.
 */
package com.huawei.phoneplus.ui.call;

import android.content.DialogInterface;
import android.os.Message;

import com.huawei.phoneplus.logic.HandlerManager;
import com.huawei.phoneplus.util.PhonePlusLog;

class NoClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        PhonePlusLog.logInfo("点击No则终止本次Call+呼叫，返回");

        Message message = new Message();
        message.what = 1059;
        HandlerManager.sendMessage(1, message);
        CallPlusDialog.handler.removeMessages(5632);
    }
}
