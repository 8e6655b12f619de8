/*
 * Starts the intent given at construction, or, when that intent is null, dials the activity's
 * current phone number through the shared ContactActionHelper.
 */
package com.huawei.phoneplus.ui.callog;

import android.content.Intent;
import android.view.View;

import com.huawei.phoneplus.ui.ContactActionHelper;

class CallButtonClickListener implements View.OnClickListener {

    final CallDetailActivity activity;
    /**
     * May be null; this choice selects which of the two paths onClick takes.
     */
    private final Intent intent;

    CallButtonClickListener(CallDetailActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void onClick(View v) {
        if (intent != null) {
            activity.startActivity(intent);
        } else {
            ContactActionHelper.getInstance().dial(activity, activity.phoneNumber);
        }
    }
}
