/*
 * Row view references for SettingsAdapter, looked up once per inflated row and kept in its tag;
 * badge is looked up again on each recycled bind.
 */
package com.huawei.phoneplus.ui.more;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class SettingsViewHolder {
    TextView subtitle;

    TextView title;

    TextView value;

    ImageView badge;

    View container;

    CheckBox checkBox;

    ImageView arrow;

    final SettingsAdapter adapter;

    SettingsViewHolder(SettingsAdapter adapter) {
        this.adapter = adapter;
    }
}
