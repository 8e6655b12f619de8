/*
 * Pairs a phone number and a jid so that one view tag can carry both.
 */
package com.huawei.phoneplus.ui.contact.quickcontact;

final class ActionTag {
    public String jid;
    public String phoneNumber;

    public ActionTag(String phoneNumber, String jid) {
        this.phoneNumber = phoneNumber;
        this.jid = jid;
    }
}
