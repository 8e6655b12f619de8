/*
 * Click listener that hands the title bar's back button to the activity's exitActivity.
 */
package com.huawei.phoneplus.ui.callog;

import android.view.View;

/**
 * The title bar's back button leaves the call log, as the back key does.
 */
class BackButtonListener implements View.OnClickListener {

    final RecentCallsListActivity activity;

    BackButtonListener(RecentCallsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.exitActivity();
    }
}
