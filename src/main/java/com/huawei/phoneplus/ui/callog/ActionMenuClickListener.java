/*
 * Shows the activity's action menu as a drop-down under the clicked view, opening from the bottom
 * when the large layout is in use.
 */
package com.huawei.phoneplus.ui.callog;

import android.view.View;

import com.huawei.phoneplus.R;
import com.huawei.phoneplus.ui.UiConfig;

class ActionMenuClickListener implements View.OnClickListener {

    final CallDetailActivity activity;

    ActionMenuClickListener(CallDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Nothing happens when no menu exists or the activity is finishing.
        if (activity.actionMenu != null && !activity.isFinishing()) {
            activity.actionMenu.setFromBottom(UiConfig.largeLayout);
            activity.actionMenu.showDropDownAt(view, 0, (int)
             activity.getResources().getDimension(R.dimen.popmenu_below_height));
        }
    }
}
