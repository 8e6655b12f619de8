/*
 * Passes a tap on an action row's secondary control to the fragment's listener, marked secondary
 * (true), together with the fragment's video-call mode.
 */
package com.huawei.phoneplus.ui.contact.quickcontact;

import android.view.View;

import com.huawei.phoneplus.util.PhonePlusLog;

class SecondaryActionClickListener implements View.OnClickListener {
    final ContactListFragment owner;

    SecondaryActionClickListener(ContactListFragment owner) {

        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        ContactAction action = (ContactAction) v.getTag();
        // The tag must be a ContactAction or null. Without a listener the tap is ignored and
        // nothing is logged.
        if (owner.actionListener != null) {
            PhonePlusLog.logInfo("alden mSecondaryActionClickListener");
            owner.actionListener.onActionClicked(action, true, owner.videoCallMode);
        }

    }
}
