/*
 * Handles the idle-quit alarm broadcast for SystemManager. It acts only on an intent with
 * QUIT_APP_ACTION that arrives while AppState reports idle; any other broadcast is ignored. It
 * then unregisters itself, printing and ignoring any failure, cancels the pending alarm and calls
 * SystemManager.shutdown.
 */
package com.huawei.phoneplus.system;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.phoneplus.util.AppState;
import com.huawei.phoneplus.util.PhonePlusLog;

class QuitAppReceiver extends BroadcastReceiver {
    final SystemManager systemManager;

    QuitAppReceiver(SystemManager systemManager) {
        this.systemManager = systemManager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ((intent.getAction().equals(SystemManager.QUIT_APP_ACTION))
                && (AppState.isStateIdle())) {
        	
        	PhonePlusLog.logInfo("SystemManager:Exit the call+ as without interaction during 5 minutes");

            try {
                AppState.appContext
                        .unregisterReceiver(this);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            SystemManager.getInstance().cancelQuitTask();
            SystemManager.getInstance().shutdown();
        }
    }
}
