/*
 * Runs when the user confirms deleting all messages on the message list. It removes every stored
 * message for AppState.cachedImsi with its resource suffix stripped.
 */
package com.huawei.phoneplus.ui.contact.imessage;

import android.content.DialogInterface;

import com.huawei.phoneplus.db.pushmsg.MessageController;
import com.huawei.phoneplus.util.AppState;
import com.huawei.phoneplus.util.FormatUtils;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final MessageListActivity activity;

    DeleteConfirmListener(final MessageListActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String currentJid = AppState.cachedImsi;
        currentJid = FormatUtils.stripResourceSuffix(currentJid);
        currentJid = FormatUtils.stripResourceSuffix(currentJid);
        MessageController.getInstance().deleteMessagesByJid(currentJid);
        // refreshData rebuilds the adapter from the now empty query and disables the menu button.
        activity.refreshData();
    }
}
