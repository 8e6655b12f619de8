/*
 * Receives callbacks from the push agent's PushReceiver base class and forwards them to the
 * PushManager singleton. onPushMsg drops a delivery whose payload is null or whose token is empty.
 * Otherwise it decodes the bytes and passes the message and token to handlePushMessage. onToken
 * forwards the token even when it is null.
 */
package com.huawei.phoneplus.logic.push;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.phoneplus.util.PhonePlusLog;

public class CloudPushEntity extends com.huawei.android.pushagent.PushReceiver {

    @Override
    public void onPushMsg(final Context context, byte[] msg, String token) {
        if (msg == null || TextUtils.isEmpty(token)) {
            PhonePlusLog.logError(7, this, "PushReceiver:: Data is null in the broadcast!");
            return;
        } else {
            // new String(byte[]) decodes with the platform default charset.
            String message = new String(msg);
            String deviceToken = token;
            if (deviceToken != null) {
                PhonePlusLog.logInfo(7, this, "Receive a pushInfo broadcast " + message);
            } else {
                PhonePlusLog.logInfo(7, this, "Receive a pushInfo broadcast,token = null,msg =  " + message);
            }
            PushManager.getInstance().handlePushMessage(context, message, deviceToken);
        }
    }

    @Override
    public void onToken(Context context, String token) {
        String deviceToken = token;
        if (deviceToken != null) {
            PhonePlusLog.logInfo(7, this, "Receive a deviceToken broadcast");
        } else {
            PhonePlusLog.logInfo(7, this, "Receive a deviceToken broadcast,token = null");
        }
        // A null token is still handed to PushManager; only the log text differs.
        PushManager.getInstance().onDeviceToken(deviceToken);
    }

}
