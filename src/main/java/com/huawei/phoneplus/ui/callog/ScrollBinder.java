/*
 * Attaches a scroll listener to a list and hides its vertical scrollbar. The listener reports
 * through ScrollPositionHost. attach is the only way to create a binder; it installs the binder at
 * once.
 */
package com.huawei.phoneplus.ui.callog;

import android.widget.AbsListView;
import android.widget.ListView;

public class ScrollBinder {
    final ScrollPositionHost callbacks;
    private final ListView listView;

    private ScrollBinder(ScrollPositionHost callbacks, ListView listView) {
        this.callbacks = callbacks;
        this.listView = listView;
    }

    public static void attach(ScrollPositionHost callbacks, ListView listView) {
        new ScrollBinder(callbacks, listView).install();
    }

    private void install() {
        // Installs the listener that ScrollListener builds around this binder, which reaches the
        // host through the callbacks field.
        listView.setOnScrollListener(this.scrollListener);
        listView.setVerticalScrollBarEnabled(false);
    }

    private final AbsListView.OnScrollListener scrollListener = new ScrollListener(this);
}
