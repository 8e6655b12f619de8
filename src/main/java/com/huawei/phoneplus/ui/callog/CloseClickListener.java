/*
 * Keeps the CallDetailActivity given at construction and calls finish on it when any attached view
 * is clicked.
 */
package com.huawei.phoneplus.ui.callog;

import android.view.View;

/**
 * Closes the activity when clicked.
 */
class CloseClickListener implements View.OnClickListener {

    final CallDetailActivity activity;

    CloseClickListener(CallDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
