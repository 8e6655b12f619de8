/*
 * Passes a tap on an action row to the fragment's listener as a non-secondary action (false),
 * together with the fragment's current video-call mode.
 */
package com.huawei.phoneplus.ui.contact.quickcontact;

import android.view.View;

// primary action click listener for the action list.
class PrimaryActionClickListener implements View.OnClickListener{
    final ContactListFragment owner;
    PrimaryActionClickListener(ContactListFragment owner){
        this.owner= owner;
    }


    @Override
    public void onClick(View v) {
        // The tapped view's tag must be a ContactAction or null. With no listener set, the tap
        // does nothing.
        ContactAction action= (ContactAction) v.getTag();
        if(owner.actionListener!= null){
            owner.actionListener.onActionClicked(action, false,owner.videoCallMode);
        }

    }
}
