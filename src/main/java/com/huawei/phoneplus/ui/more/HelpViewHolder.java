/*
 * Caches a help row's title and content views; HelpAdapter stores it as the row view's tag.
 */
package com.huawei.phoneplus.ui.more;

import android.widget.TextView;

public class HelpViewHolder {
    TextView title;

    TextView content;

    final HelpAdapter adapter;

    public HelpViewHolder(HelpAdapter helpAdapter) {
        adapter = helpAdapter;
    }

}
