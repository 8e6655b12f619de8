/*
 * Scroll listener owned by a ScrollBinder that updates the host's row limit while the list
 * scrolls.
 */
package com.huawei.phoneplus.ui.callog;

import android.widget.AbsListView;

class ScrollListener implements AbsListView.OnScrollListener {
    final ScrollBinder owner;

    ScrollListener(ScrollBinder binder) {
        this.owner = binder;
    }

    @Override
    public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // When the top row is not the first item, the host's row limit is set again to the value
        // it currently reports.
        if (firstVisibleItem != 0) {
            owner.callbacks.setRowLimit(owner.callbacks.getRowLimit());
        } else if (listView.getChildAt(firstVisibleItem) == null) {
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
