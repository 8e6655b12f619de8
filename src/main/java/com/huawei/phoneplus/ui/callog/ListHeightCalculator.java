/*
 * Reports as the row limit the pixel height of the items container, less the footer's height when
 * the footer is visible; setRowLimit ignores its argument.
 */
package com.huawei.phoneplus.ui.callog;

import android.view.View;

import com.huawei.phoneplus.R;

class ListHeightCalculator implements ScrollPositionHost {

    private View container;
    private View footer;
    final CallDetailActivity activity;

    ListHeightCalculator(CallDetailActivity activity) {
        this.activity = activity;

        // Both views are looked up once, so the activity must already contain them when this is
        // built.
        this.container = activity.findViewById(R.id.items_container);
        this.footer = activity.findViewById(R.id.clear_call_log_button);
    }

    @Override
    public void setRowLimit(int rowLimit) {
    }

    @Override
    public int getRowLimit() {
        // Heights are zero until layout has run.
        if (footer.getVisibility() == View.VISIBLE)
            return container.getHeight() - footer.getHeight();
        else
            return container.getHeight();
    }
}
