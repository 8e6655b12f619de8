package com.huawei.phoneplus.ui.contact.detail;

import android.view.View;

import com.huawei.phoneplus.ui.contact.ContactUtils;

/**
 * Opens SMS for the row's number. Bound to the photo icon of rows with label R.string.phoneLabelsGroup.
 */
class DetailClickListener implements View.OnClickListener{
    final ContactDetailAdapter adapter;
    private final String number;
    DetailClickListener(ContactDetailAdapter  adapter,String number){
        this.adapter = adapter;
        this.number = number;
    }

    @Override
    public void onClick(View v) {
        ContactUtils.sendSms(adapter.activity,this.number,false);
    }
}
