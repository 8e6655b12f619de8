/*
 * Click handler on the call detail screen. It passes the activity's stored contact name and
 * number, plus the launch intent from the clicked view's tag, to CallPlusDialog.makeCsCall.
 */
package com.huawei.phoneplus.ui.callog;

import android.view.View;

import com.huawei.phoneplus.ui.call.CallPlusDialog;

class CallActionListener implements View.OnClickListener {
    final CallDetailActivity activity;

    CallActionListener(CallDetailActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public void onClick(View arg0) {
        // The clicked view's tag must be a MenuItem2, or the cast fails.
        CallPlusDialog.makeCsCall(this.activity, this.activity.contactName, this.activity.phoneNumber, ((MenuItem2) arg0.getTag()).launchIntent);
    }
}
