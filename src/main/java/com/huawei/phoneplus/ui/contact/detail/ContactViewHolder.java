/*
 * Holds the views of one detail row, so that getView can reuse them from a recycled row's tag
 * instead of looking each one up again.
 */
package com.huawei.phoneplus.ui.contact.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ContactViewHolder {
    final ContactDetailAdapter adapter;
    TextView dataView;
    ImageView actionView;
    View dividerView;

    ContactViewHolder(ContactDetailAdapter adapter){
        this.adapter =adapter;
    }
    TextView typeView;
    TextView titleView;
    View sectionView;
    ImageView photoView;
}
