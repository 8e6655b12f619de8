/*
 * Caches a privacy row's title and content views; PrivacyAdapter keeps it as the row view's tag.
 */
package com.huawei.phoneplus.ui.more;

import android.widget.TextView;

public class PrivacyViewHolder {

    TextView title;

    MTextView content;

    final PrivacyAdapter adapter;

    public PrivacyViewHolder(PrivacyAdapter privacyAdapter) {
        adapter = privacyAdapter;
    }

}
