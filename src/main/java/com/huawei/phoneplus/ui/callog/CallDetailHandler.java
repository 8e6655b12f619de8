/*
 * Handles messages for the call detail activity: what 0 starts a details query for the shown
 * number, and what 1 delivers the reply as a header text and a request token. The reply is applied
 * only if its token is still in the contact manager's pending requests and maps to the activity's
 * current number. In that case a non-empty header is saved and shows the details button wired to
 * the SMS click listener; an empty one hides the button.
 */
package com.huawei.phoneplus.ui.callog;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.huawei.phoneplus.db.callog.CallLogDao;

class CallDetailHandler extends Handler {

    final CallDetailActivity activity;

    CallDetailHandler(CallDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg == null) {
            return;
        }

        switch (msg.what) {
        case 0:
            activity.contactManager.queryDetails(activity.phoneNumber);
            break;

        case 1:
            Bundle extras = msg.getData();
            if (extras == null) {
                activity.detailsButton.setVisibility(View.GONE);
                // This return skips super.handleMessage, unlike the break below.
                return;
            }

            // At least two entries are read: index 0 is the header text and index 1 is the request
            // token.
            String[] details = extras.getStringArray("ServerResponseData");
            if (details == null) {
                activity.detailsButton.setVisibility(View.GONE);
                break;
            }

            // The header is stored on the activity before the token check, so a reply that is
            // later ignored still overwrites it.
            activity.headerText = details[0];
            String token = details[1];
            // Only answers to a pending request for the shown number are applied
            if (activity.contactManager.pendingRequests.containsKey(token)) {
                String phoneNumber = (String) activity.contactManager.pendingRequests.get(token);
                // Returning here leaves the token pending.
                if (activity.phoneNumber == null) {
                    return;
                }

                if (activity.phoneNumber.equals(phoneNumber)) {
                    if (!TextUtils.isEmpty(activity.headerText)) {
                        CallLogDao.saveHeaderText(activity.headerText,
                                                activity.phoneNumber);
                        activity.detailsButton
                                .setOnClickListener(activity.smsClickListener);
                        activity.detailsButton.setVisibility(View.VISIBLE);
                    } else {
                        activity.detailsButton.setVisibility(View.GONE);
                    }
                }

                // The token is removed whether or not the number matched, so a later reply with
                // the same token is ignored.
                activity.contactManager.pendingRequests.remove(token);
            }
            break;
        }

        super.handleMessage(msg);
    }
}
