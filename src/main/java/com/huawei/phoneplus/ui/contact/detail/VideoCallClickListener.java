/*
 * Starts a video call through ContactActionHelper.videoCall with the stored number, the name
 * argument and the constant 1. The adapter creates this listener only when getPPJidFromNum
 * returned a non-empty value, which it passes in as name.
 */
package com.huawei.phoneplus.ui.contact.detail;

import android.view.View;

import com.huawei.phoneplus.ui.ContactActionHelper;
import com.huawei.phoneplus.util.PhonePlusLog;

class VideoCallClickListener implements View.OnClickListener{
    private final String number;
    private final String name;
    final ContactDetailAdapter adapter;

    VideoCallClickListener(ContactDetailAdapter adapter,String number,String name){
        this.adapter = adapter;
        this.number = number;
        this.name = name;
    }

    @Override
    public void onClick(View v) {
        PhonePlusLog.logInfo("makeVideoCall");
        ContactActionHelper.videoCall(adapter.activity, number, name, 1);
    }
}
