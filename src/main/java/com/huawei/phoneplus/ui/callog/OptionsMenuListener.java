/*
 * Handles taps in the recent-calls options popup. A clear tap asks for confirmation and then runs
 * the activity's confirmListener; a settings tap opens SettingsActivity.
 */
package com.huawei.phoneplus.ui.callog;

import android.content.Intent;

import com.huawei.phoneplus.R;
import com.huawei.phoneplus.ui.more.SettingsActivity;
import com.huawei.phoneplus.ui.widget.ActionMenuListener;
import com.huawei.phoneplus.util.AppState;

class OptionsMenuListener implements ActionMenuListener {
    final RecentCallsListActivity activity;

    OptionsMenuListener(RecentCallsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int index) {
        // The indexes are static fields that buildOptionsMenu reassigns on every build. With a
        // single-item menu, settings is 0 and clear is 1, so tapping 0 opens settings.
        if (index == RecentCallsListActivity.clearMenuIndex) {
            activity.showConfirmDialog(activity.confirmListener, R.string.md_clear_calls_confirmation);
        } else if (index == RecentCallsListActivity.settingsMenuIndex) {
            // Sets the shared AppState.isNotifyEnabled flag before leaving, as the search key and
            // exitActivity also do.
            AppState.isNotifyEnabled = true;
            Intent intent = new Intent(activity, SettingsActivity.class);
            activity.startActivity(intent);
        }
    }
}
