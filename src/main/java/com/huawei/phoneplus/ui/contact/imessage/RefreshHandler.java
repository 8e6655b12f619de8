/*
 * Handler for MessageListActivity, registered under key 13. Code 201 reloads the list only while
 * that screen is on top of the task stack, then cancels the message notification and marks the
 * account's messages read. Code 202 only cancels the notification and marks the messages read.
 * Other codes are just logged.
 */
package com.huawei.phoneplus.ui.contact.imessage;

import android.os.Handler;
import android.os.Message;

import com.huawei.phoneplus.db.pushmsg.MessageController;
import com.huawei.phoneplus.logic.call.NotificationHelper;
import com.huawei.phoneplus.util.AppState;
import com.huawei.phoneplus.util.FormatUtils;
import com.huawei.phoneplus.util.PhonePlusLog;

class RefreshHandler extends Handler {
    final MessageListActivity activity;

    RefreshHandler(final MessageListActivity activity){
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (null == msg) {
            PhonePlusLog.logInfo("MessageListActivity----mHandlerRefreshMessage----message is null");
            return;
        } else {
            PhonePlusLog.logInfo("MessageListActivity--------mHandlerRefreshMessage--------"
                    + msg.what);
        }
        switch (msg.what) {
        case 201:
            if (activity.isActivityRunning()) {
                activity.refreshData();
                NotificationHelper.getInstance().cancelSecretaryNotification();// 取消消息通知
                // Read marking uses AppState.cachedImsi with its suffix stripped, while
                // refreshData loads by LoginInfo.getCurrentJid.
                MessageController.getInstance().markMessagesReadByJid(
                        FormatUtils.stripResourceSuffix(AppState.cachedImsi));
            }
            break;

        case 202:
            NotificationHelper.getInstance().cancelSecretaryNotification();
            MessageController.getInstance().markMessagesReadByJid(
                    FormatUtils.stripResourceSuffix(AppState.cachedImsi));
            break;
        default:
            break;
        }
        super.handleMessage(msg);
    }
}
