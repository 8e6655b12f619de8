/*
 * Places a call when the call icon is tapped, passing the stored number as both string arguments
 * of CallPlusDialog.makeCsCall, with the adapter's activity as context.
 */
package com.huawei.phoneplus.ui.contact.detail;

import android.view.View;

import com.huawei.phoneplus.ui.call.CallPlusDialog;

class CallClickListener implements View.OnClickListener{
    private final String number;
    final ContactDetailAdapter adapter;

    CallClickListener(ContactDetailAdapter adapter,String number){
        this.adapter = adapter;
        this.number = number;
    }

    @Override
    public void onClick(View v) {
        CallPlusDialog.makeCsCall(adapter.activity, number, number, null);
    }
}
