/*
 * On click, asks the shared ContactActionHelper to show its options for the recent calls activity,
 * passing true as the second argument.
 */
package com.huawei.phoneplus.ui.callog;

import android.view.View;

import com.huawei.phoneplus.ui.ContactActionHelper;

class OptionsClickListener implements View.OnClickListener {

    final RecentCallsListActivity activity;

    OptionsClickListener(RecentCallsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    	ContactActionHelper.getInstance().showOptions(activity, true);
    }
}
