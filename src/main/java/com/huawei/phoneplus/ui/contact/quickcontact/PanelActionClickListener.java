/*
 * Forwards a call-icon click to the panel's action listener, passing the tag's phone number and
 * jid and the panel's video mode; without a listener nothing happens.
 */
package com.huawei.phoneplus.ui.contact.quickcontact;

import android.view.View;

class PanelActionClickListener implements View.OnClickListener {
    final ContactListFragment panel;

    PanelActionClickListener(ContactListFragment panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        // The view's tag must be an ActionTag, as PanelAdapter sets on call icons.
        ActionTag tag = (ActionTag) v.getTag();
        if (this.panel.actionListener != null) {
            this.panel.actionListener.onMimeActionClicked(tag.phoneNumber, tag.jid, this.panel.videoCallMode);
        }
    }
}
