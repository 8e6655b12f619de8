/*
 * Shows contact details for the activity's phone number and header text when clicked.
 */
package com.huawei.phoneplus.ui.callog;

import android.text.TextUtils;
import android.view.View;

import com.huawei.phoneplus.ui.ContactActionHelper;

class ContactActionClickListener implements View.OnClickListener {

    final CallDetailActivity activity;

    ContactActionClickListener(CallDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Does nothing until both are non-empty; CallDetailHandler fills headerText from a details
        // reply.
        if (!TextUtils.isEmpty(activity.phoneNumber) && !TextUtils.isEmpty(activity.headerText)){
            ContactActionHelper.showDetails(activity, activity.phoneNumber,
                                                activity.headerText);
        }
    }
}
