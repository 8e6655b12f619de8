/*
 * Starts a call for a mime action tap. It places a PhonePlus audio call when alternate is set, and
 * otherwise a carrier call through CallPlusDialog.
 */
package com.huawei.phoneplus.ui.contact.quickcontact;

import com.huawei.phoneplus.ui.ContactActionHelper;
import com.huawei.phoneplus.ui.call.CallPlusDialog;

class MimeActionRunnable implements Runnable {
    final QuickContactCallbacks owner;
    private final String text;
    private final String number;
    private final boolean alternate;

    MimeActionRunnable(QuickContactCallbacks owner, boolean alternate,
            String number, String text) {
        this.owner = owner;
        this.alternate = alternate;
        this.number = number;
        this.text = text;
    }

    @Override
    public void run() {
        if (this.alternate) {
            // Each branch returns without doing anything when the value it needs is null or empty.
            if ((this.number == null) || (this.number.isEmpty())) {
                return;
            }
            ContactActionHelper.audioCall(this.owner.activity, this.text, this.number);
        } else {
            if ((this.text == null) || (this.text.isEmpty())) {
                return;
            }

            // The carrier call uses activity.lastNumber, passes text in the name position, and
            // supplies no prepared intent.
            CallPlusDialog.makeCsCall(this.owner.activity,
            		this.owner.activity.lastNumber, this.text, null);
        }
    }
}
