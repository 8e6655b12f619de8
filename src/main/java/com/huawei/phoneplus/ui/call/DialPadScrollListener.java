/*
 * Keeps the result adapter informed of which rows are on screen. Each scroll stores the first
 * visible row in pageStart and the visible row count in maxSuggestions. When scrolling stops, the
 * current digits are re-searched through ON_TEXT_CHANGED with that window already stored.
 */
package com.huawei.phoneplus.ui.call;

import android.os.Message;
import android.widget.AbsListView;

class DialPadScrollListener implements AbsListView.OnScrollListener {
    final DialPadActivity activity;

    DialPadScrollListener(DialPadActivity act) {
        activity = act;
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only SCROLL_STATE_IDLE queues a search, so none are sent mid-fling; mSearchHandler and
        // mDigits must already be set once the adapter exists.
        if ((activity.mResultAdapter != null) && (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)) {
            Message msg = activity.mSearchHandler.obtainMessage(ContactSearchHandler.ON_TEXT_CHANGED,
                    activity.mDigits.getText().toString());
            msg.sendToTarget();
        }
    }

    public void onScroll(final AbsListView view, final int firstVisibleItem,
            final int visibleItemCount, final int totalItemCount) {
        if (activity.mResultAdapter == null) {
            return;
        }
        activity.mResultAdapter.pageStart = firstVisibleItem;
        activity.mResultAdapter.maxSuggestions = visibleItemCount;
    }
}
