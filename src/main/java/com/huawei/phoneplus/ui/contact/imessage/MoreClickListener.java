/*
 * Forwards taps on the title menu button to toggleMenu, which opens or closes the popup menu.
 */
package com.huawei.phoneplus.ui.contact.imessage;

import android.view.View;

class MoreClickListener implements View.OnClickListener {
    final MessageListActivity activity;

    MoreClickListener(final MessageListActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.toggleMenu();
    }
}
