/*
 * Holds a selectable row's title, content and checkbox views; stored as the row's tag and read
 * back when rows are reused.
 */
package com.huawei.phoneplus.ui.contact.imessage;

import android.widget.CheckBox;
import android.widget.TextView;

final class SelectableViewHolder {
    final MultiSelectActivity activity;

    SelectableViewHolder(final MultiSelectActivity activity){
        this.activity = activity;
    }

    TextView titleView;

    TextView contentView;

    CheckBox  checkBox;
}
