/*
 * Handles the quit button of the message list: it asks ContactActionHelper to exit the app with a
 * false flag, then finishes this activity.
 */
package com.huawei.phoneplus.ui.contact.imessage;

import android.view.View;

import com.huawei.phoneplus.ui.ContactActionHelper;

class ExitClickListener implements View.OnClickListener {
    final MessageListActivity activity;

    ExitClickListener(final MessageListActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        ContactActionHelper.getInstance().exitApp(activity, false);
        activity.finish();
    }
}
