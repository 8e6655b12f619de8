/*
 * Passes vcard lookup results on the worker thread to ContactNumberResolver's queues: message 1113
 * goes to the plain queue, 1114 goes to the call-number queue, and other codes are ignored.
 */
package com.huawei.phoneplus.logic.contact;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.huawei.phoneplus.protocol.service.PhonePlusVCardData;

class NumberResultHandler extends Handler {

    public NumberResultHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        if (null != msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case 1113:
                // A null object still notifies, with an empty number and jid, so the waiting
                // caller is taken off the queue instead of being left there.
                if (null == msg.obj) {
                    ContactNumberResolver.notifyNumCallbacks("", "");
                } else if (msg.obj instanceof PhonePlusVCardData) {
                    PhonePlusVCardData vCardData = (PhonePlusVCardData) msg.obj;
                    // Falls back to the email when the vcard has no phone, and passes the vcard's
                    // Huawei_Id as the jid; any other object is sent as its toString with an empty
                    // jid.
                    String number = null == vCardData.phone ? vCardData.email : vCardData.phone;
                    ContactNumberResolver.notifyNumCallbacks(number, vCardData.Huawei_Id);
                } else {
                    ContactNumberResolver.notifyNumCallbacks(msg.obj.toString(), "");
                }
                break;
            case 1114:
                if (null == msg.obj) {
                    ContactNumberResolver.notifyCallNumCallbacks("", "");
                } else if (msg.obj instanceof PhonePlusVCardData) {
                    PhonePlusVCardData vCardData = (PhonePlusVCardData) msg.obj;
                    String number = null == vCardData.phone ? vCardData.email : vCardData.phone;
                    ContactNumberResolver.notifyCallNumCallbacks(number, vCardData.Huawei_Id);
                } else {
                    ContactNumberResolver.notifyCallNumCallbacks(msg.obj.toString(), "");
                }
                break;
            }
        }
    }
}
