/*
 * Reports a click to the panel's action listener through onContentReady; with no listener set, the
 * click is ignored.
 */
package com.huawei.phoneplus.ui.contact.quickcontact;

import android.view.View;

class PanelCloseListener implements View.OnClickListener {
    final ContactListFragment panel;

    PanelCloseListener(ContactListFragment panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        if (this.panel.actionListener != null) {
            this.panel.actionListener.onContentReady();
        }
    }
}
