/*
 * Sends a message through ContactActionHelper.sendMessage when the icon is tapped. The adapter
 * passes the value from getPPJidFromNum as the name argument, so here name holds that value.
 */
package com.huawei.phoneplus.ui.contact.detail;

import android.view.View;

import com.huawei.phoneplus.ui.ContactActionHelper;

class MessageClickListener implements View.OnClickListener{
    private final String number;
    private final String name;
    final ContactDetailAdapter adapter;

    MessageClickListener(ContactDetailAdapter adapter,String number,String name){
        this.adapter = adapter;
        this.number = number;
        this.name = name;
    }

    @Override
    public void onClick(View v) {
        ContactActionHelper.sendMessage(adapter.activity, number, name);
    }
}
