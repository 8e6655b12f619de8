/*
 * Forwards a row tap to the activity's handleContactItemClick with the entry and its position. The
 * list is captured when the row is bound and indexed only at click time, so it must still hold
 * that position.
 */
package com.huawei.phoneplus.ui.contact.detail;

import android.view.View;

import com.huawei.phoneplus.logic.contact.ContactInfo;
import com.huawei.phoneplus.util.PhonePlusLog;

import java.util.List;

class ItemClickListener implements View.OnClickListener{
    private final int position;
    private final List items;
    final ContactDetailAdapter adapter;

    ItemClickListener(ContactDetailAdapter adapter, List items, int position){
        this.adapter = adapter;
        this.items = items;
        this.position = position;

    }


    @Override
    public void onClick(View v) {
        PhonePlusLog.logInfo("addViewListeneraddViewListener");
        adapter.activity.handleContactItemClick((ContactInfo)(this.items.get(position)),position);
    }
}
