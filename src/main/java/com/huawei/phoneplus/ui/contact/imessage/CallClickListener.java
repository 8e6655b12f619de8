/*
 * Starts a call from the message list screen: each tap logs a line and asks ContactActionHelper to
 * dial the fixed number, passing the assistant host constant.
 */
package com.huawei.phoneplus.ui.contact.imessage;

import android.view.View;

import com.huawei.phoneplus.ui.ContactActionHelper;
import com.huawei.phoneplus.util.Constants;
import com.huawei.phoneplus.util.PhonePlusLog;

class CallClickListener implements View.OnClickListener {
    final MessageListActivity activity;

    CallClickListener(final MessageListActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        PhonePlusLog.logInfo("bo da dian hua");
        ContactActionHelper.dialNumber(activity, "100800", Constants.ASSISTANT_HOST);
    }
}
