/*
 * Routes popup menu taps from the message list. The position is compared with multiSelectIndex and
 * deleteIndex, which buildMenu sets to 0 and 1, to open MultiSelectActivity or the delete-all
 * confirmation.
 */
package com.huawei.phoneplus.ui.contact.imessage;

import android.content.Intent;

import com.huawei.phoneplus.ui.widget.ActionMenuListener;

class MenuSelectListener implements ActionMenuListener {
    final MessageListActivity activity;

    MenuSelectListener(final MessageListActivity activity){
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position) {
        if (position == activity.multiSelectIndex) {
            Intent in = new Intent(activity, MultiSelectActivity.class);
            activity.startActivity(in);
        } else if (position == activity.deleteIndex) {
            activity.showDeleteDialog();
        }
    }
}
