/*
 * Runnable that lists the activity's calls again for its current callType, skipping the work once
 * the activity is finishing.
 */
package com.huawei.phoneplus.ui.callog;

/**
 * Lists the calls again on the main thread, for the current call type.
 */
class RefreshCallsRunnable implements Runnable {

    final RecentCallsListActivity activity;

    RefreshCallsRunnable(RecentCallsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            activity.refreshCalls(activity.callType);
        }
    }
}
