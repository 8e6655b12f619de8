/*
 * On each broadcast it receives, it asks CallPlusInterface to log in again if ReceiveXmppService
 * reports the connection as not authenticated. Otherwise it only logs.
 */
package com.huawei.phoneplus.service.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.phoneplus.logic.call.CallPlusInterface;
import com.huawei.phoneplus.util.PhonePlusLog;

public class ScreenOnReceiver extends BroadcastReceiver {
    private static final String TAG = "[ BroadcastReceiver ]";

    @Override
    public void onReceive(Context context, Intent intent) {
        PhonePlusLog.logInfo(TAG + "ScreenOnReceiver onReceive");
        if(!ReceiveXmppService.isAuthentificated()){
            CallPlusInterface.getInstance().relogin();
        }
    }
}
