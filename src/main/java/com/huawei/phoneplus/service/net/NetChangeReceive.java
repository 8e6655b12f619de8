/*
 * Reacts to system broadcasts about network changes. Each broadcast first notifies the single
 * static NetChangeCallBack, if one is set. Then, only while AppState.isConnected is true, it
 * refreshes three AppState flags from NetworkUtil and builds message code 6 for handler 5. That
 * message is either sent at once or appended to the shared AppState.sentMessages list.
 * getPendingCount and addPendingMessage both lock that list while touching it.
 */
package com.huawei.phoneplus.service.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.huawei.phoneplus.logic.HandlerManager;
import com.huawei.phoneplus.ui.base.ActivityName;
import com.huawei.phoneplus.util.AppState;
import com.huawei.phoneplus.util.NetworkUtil;
import com.huawei.phoneplus.util.PhonePlusLog;

/**
 * 监控网络变化
 */
public class NetChangeReceive extends BroadcastReceiver {

    /**
     * Only one listener can be registered. Assigning a new one replaces the previous one, and null
     * means none.
     */
    public static NetChangeCallBack netChangeCallBack = null;

    @Override
    public void onReceive(final Context context, final Intent intent) {
        PhonePlusLog.logInfo(10, this, "-----------receive system bordcast!!----------");
        
        if (netChangeCallBack != null) {
            netChangeCallBack.onNetworkChanged();
        }

        if (!AppState.isConnected) {
            PhonePlusLog.logInfo(10, this, "FusionField.isSvrStarted = false");
        } else {
            PhonePlusLog.logInfo(10, this, "FusionField.isSvrStarted = true");
            
            // The network-connected state is stored in isMuted, using the application context. The
            // Wi-Fi state goes to isVideoEnabled and the 3G state to isSpeakerOn, both using the
            // receiver's context.
            AppState.isMuted = NetworkUtil.isNetworkConnected(AppState.appContext);
            PhonePlusLog.logInfo(10, this, AppState.isMuted == true ? "isNetworkConntected=true"
                    : "isNetworkConntected=false");
    
            AppState.isVideoEnabled = NetworkUtil.isWifiConnected(context);
            PhonePlusLog.logInfo(10, this, AppState.isVideoEnabled == true ? "wifi=true"
                    : "wifi=false");
            
            AppState.isSpeakerOn = NetworkUtil.is3GConnected(context);
            PhonePlusLog.logInfo(10, this, AppState.isSpeakerOn == true ? "3G=true"
                    : "3G=false");
            PhonePlusLog.logInfo(10, this, "FusionField.isOnceLoginOK =" + AppState.isPaused);
            PhonePlusLog.logInfo(10, this, "不再需要通知协议栈断网重连");
            
            Message msg = new Message();
            msg.what = 6;
            
            // getPendingCount returns -1 when the list is null, which also passes this check. So
            // without a list, the message is sent directly whenever the previous activity is the
            // dial pad.
            if (getPendingCount() <= 0 && AppState.getActivityType(AppState.previousActivity) == ActivityName.DialPadActivity) {
                PhonePlusLog.logInfo(10, this, ":::::::sendDialpadmsg----------------------直发");
                HandlerManager.sendMessage(5, msg);
            } else {
                PhonePlusLog.logInfo(10, this, ":::::::sendDialpadmsg----------------------入栈");
                addPendingMessage(msg);
            }
        }
    }

    public int getPendingCount() {
        int count = -1;
        if (AppState.sentMessages != null) {
            synchronized (AppState.sentMessages) {
                count = AppState.sentMessages.size();
            }
        }

        return count;
    }

    public void addPendingMessage(Message msg) {
        // When the list is null, the message is dropped without notice.
        if (AppState.sentMessages != null) {
            synchronized (AppState.sentMessages) {
                AppState.sentMessages.add(msg);
            }
        }
    }

    public interface NetChangeCallBack {

            void onNetworkChanged();
        }
}
