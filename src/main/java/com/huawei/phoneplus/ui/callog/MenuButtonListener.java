/*
 * Click handler for the header's menu button; it opens or closes the recent-calls options popup
 * through toggleOptionsMenu.
 */
package com.huawei.phoneplus.ui.callog;

import android.view.View;

class MenuButtonListener implements View.OnClickListener {
    final RecentCallsListActivity activity;

    MenuButtonListener(RecentCallsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.toggleOptionsMenu();
    }
}
