/*
 * Keeps the activity's action strip in step with the action pager. Selecting a page scrolls the
 * matching action icon into view. Scrolling slides scrollDivider sideways by one divider width per
 * page.
 */
package com.huawei.phoneplus.ui.contact.quickcontact;

import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.widget.RelativeLayout;

import com.huawei.phoneplus.ui.widget.contact.CheckableImageView;
import com.huawei.phoneplus.util.PhonePlusLog;

// page change listener for the action pager
class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    final QuickContactActivity activity;

    PageChangeListener(QuickContactActivity activity) {
        this.activity= activity;
    }

    @Override
    public void onPageSelected(int position) {
        PhonePlusLog.logInfo(0, PageChangeListener.this, "PageChangeListener..onPageSelected= " + position);
        final CheckableImageView actionView = activity.getActionViewAt(position);
        // The rectangle covers the whole icon; false asks the scroller to animate rather than
        // jump.
        activity.actionScroller.requestChildRectangleOnScreen(actionView,
                new Rect(0, 0, actionView.getWidth(), actionView.getHeight()), false);

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) activity.scrollDivider.getLayoutParams();
        // Example: a divider 120 px wide at position 1 with offset 0.5 gives a leftMargin of 120 *
        // 1.5 = 180.
        lp.leftMargin = (int) (activity.scrollDivider.getWidth() * (position + positionOffset));
        activity.scrollDivider.setLayoutParams(lp);
    }
}
