/*
 * Holds a message row's title and content views in its tag, so recycled rows skip lookups.
 */
package com.huawei.phoneplus.ui.contact.imessage;

import android.widget.TextView;

final class MessageViewHolder {
    final MessageListActivity activity;

    MessageViewHolder(final MessageListActivity activity){
        this.activity = activity;
    }

    TextView titleView;

    TextView contentView;
}
