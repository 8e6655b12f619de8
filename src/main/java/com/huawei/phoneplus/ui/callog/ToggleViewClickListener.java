/*
 * Switches the recent calls activity between call type 0 and 103 on each click, swaps the button
 * icon and reloads the calls for the new type.
 */
package com.huawei.phoneplus.ui.callog;

import android.view.View;

import com.huawei.phoneplus.R;
import com.huawei.phoneplus.ui.ContactActionHelper;
import com.huawei.phoneplus.ui.UiConfig;

class ToggleViewClickListener implements View.OnClickListener {

    final RecentCallsListActivity activity;

    ToggleViewClickListener(RecentCallsListActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        // Switches the call type between 0 and 103 and updates the matching button icon
        if (activity.callType == 0) {
            // In the default layout the icon goes on dialButton; in the large or alternate layout
            // it goes on menuButton.
            if (!UiConfig.largeLayout && !ContactActionHelper.useAlternateLayout(activity)) {
                activity.dialButton.setImageResource(R.drawable.ic_allcall);
            } else {
                activity.menuButton.setImageResource(R.drawable.ic_allcall);
            }
            activity.callType = 103;
        } else {

            if (!UiConfig.largeLayout && !ContactActionHelper.useAlternateLayout(activity)) {
                activity.dialButton.setImageResource(R.drawable.ic_misscall);
            } else {
                activity.menuButton.setImageResource(R.drawable.ic_misscall);
            }

            // Any type other than 0, not only 103, resets to 0.
            activity.callType = 0;
        }
        // The refresh runs after the field is updated, so it receives the new type.
        activity.refreshCalls(activity.callType);
    }
}
