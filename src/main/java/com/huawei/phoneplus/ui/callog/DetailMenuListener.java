/*
 * Maps the detail screen's action-menu indexes to activity actions: index 0 starts a delete, index
 * 1 dials, and any other index is ignored.
 */
package com.huawei.phoneplus.ui.callog;

import com.huawei.phoneplus.ui.widget.ActionMenuListener;

class DetailMenuListener implements ActionMenuListener {
    final CallDetailActivity activity;

    DetailMenuListener(CallDetailActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public void onItemClick(int index) {
        switch (index) {
            case 0:
                this.activity.startDelete();
                return;
            case 1:
                this.activity.dialNumber();
                return;
            default:
                return;
        }
    }
}
