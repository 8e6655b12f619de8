/*
 * Performs the confirmed batch delete in the multi-select screen. When allSelected is set, it
 * drops all messages for the stripped cached IMSI in one call; otherwise it deletes each id held
 * in selectedIds. Either way it then resets the select-all label and the counter, and reloads the
 * list.
 */
package com.huawei.phoneplus.ui.contact.imessage;

import android.content.DialogInterface;

import com.huawei.phoneplus.R;
import com.huawei.phoneplus.db.pushmsg.MessageController;
import com.huawei.phoneplus.util.AppState;
import com.huawei.phoneplus.util.FormatUtils;

import java.util.Iterator;

class DeleteSelectedListener implements DialogInterface.OnClickListener {
    final MultiSelectActivity activity;

    DeleteSelectedListener(final MultiSelectActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (activity.allSelected == true) {// 批量删除为全选的话，直接删除即可
            String currentJid = AppState.cachedImsi;
            currentJid = FormatUtils.stripResourceSuffix(currentJid);
            currentJid = FormatUtils.stripResourceSuffix(currentJid);
            MessageController.getInstance().deleteMessagesByJid(currentJid);
            activity.allSelected = false;
        } else {
            // selectedIds holds group ids as strings, so each is parsed back to an int. The loop
            // runs size() times, and hasNext keeps it from reading past the iterator.
            Iterator iterator = activity.selectedIds.iterator();
            activity.selectedCount = activity.selectedIds.size();
            for (int i = 0; i < activity.selectedIds.size(); i++) {
                if (iterator.hasNext()) {
                    Integer tPkid = Integer.valueOf((String) iterator.next());
                    MessageController.getInstance().deleteMessageById(tPkid.intValue());
                }
            }
        }
        // loadMessages sets a new adapter, whose constructor rebuilds selectedIds from the
        // reloaded messages.
        activity.selectAllText.setText(R.string.score_select_all_message);
        activity.selectedCount = 0;
        activity.selectedCountView.setText(activity.selectedCount + "");
        activity.loadMessages();
        activity.listView.setBackgroundResource(0);
    }
}
