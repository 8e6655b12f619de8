/*
 * Handles a click on the end-call view by calling the activity's hangUp and then its finishCall,
 * in that order.
 */
package com.huawei.phoneplus.ui.call;

import android.view.View;

import com.huawei.phoneplus.util.PhonePlusLog;

class EndCallClickListener implements View.OnClickListener {
    final CallPlusActivity activity;

    EndCallClickListener(CallPlusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PhonePlusLog.logInfo("[ CallPlusActivity ]" + "EndCallListener()=========");
        activity.hangUp();
        activity.finishCall();
    }
}
