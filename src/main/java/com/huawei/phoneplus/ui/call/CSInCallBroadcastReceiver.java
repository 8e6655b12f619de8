/*
 * Reacts to system telephony broadcasts while a call of this app may be active. Shutdown and new
 * outgoing CS calls end the app call through the CallPlusActivity given to setCallActivity,
 * choosing hangUpPendingCall when AppState.currentState is 1106 and hangUpCall otherwise. Phone
 * state changes are read from TelephonyManager: ringing or off-hook while the app is not idle
 * posts message 111 with Boolean true to the handler given to setHandler, and a return to idle
 * during reconnection opens the call log list. Without those two setters the matching branches do
 * nothing.
 */
package com.huawei.phoneplus.ui.call;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.telephony.TelephonyManager;

import com.huawei.phoneplus.util.AppState;
import com.huawei.phoneplus.util.PhonePlusLog;

/**
 * 监听cs通话的广播
 * 
 */
public class CSInCallBroadcastReceiver extends BroadcastReceiver {

    /**
     * Null until setCallActivity; shutdown and outgoing-call broadcasts are ignored while it is
     * null.
     */
    private CallPlusActivity callActivity = null;
    /**
     * Receives message 111; with no handler, a CS ringing or off-hook state is not forwarded.
     */
    private Handler handler;
    private TelephonyManager telephonyManager;

    public void setCallActivity(CallPlusActivity cActivity) {
        this.callActivity = cActivity;
        PhonePlusLog.logInfo("setPhone===mPhone"
                + callActivity);
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onReceive(Context context, final Intent intent) {
        String action = intent.getAction();
        PhonePlusLog.logInfo("PhoneInCallBroadcastReceiver" + action);
        if (action.equals(android.telephony.TelephonyManager.ACTION_PHONE_STATE_CHANGED)) {
            PhonePlusLog.logInfo("[Broadcast]PHONE_STATE");
            handlePhoneState(context, intent);
        } else if (action.equals(Intent.ACTION_SHUTDOWN)) {
            if (callActivity != null) {
                if (AppState.currentState == 1106) {
                    callActivity.hangUpPendingCall();
                } else {
                    callActivity.hangUpCall();
                }
            }
        } else if (action.equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
            PhonePlusLog.logInfo("cs Call1===mPhone"
                    + callActivity);
            if (callActivity != null) {
                PhonePlusLog.logInfo("cs Call1===");
                if (AppState.currentState == 1106) {
                    PhonePlusLog.logInfo("cs Call2===");
                    callActivity.hangUpPendingCall();
                } else {
                    PhonePlusLog.logInfo("cs Call3===");
                    callActivity.hangUpCall();
                }
            }
        }

    }

    /**
     * 功能：处理phone状态 
     */
    public void handlePhoneState(Context context, Intent intent) {
        // The state comes from TelephonyManager.getCallState, not from the intent; the intent only
        // supplies the incoming number for the log.
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            int state = telephonyManager.getCallState();
            PhonePlusLog.logInfo("[Broadcast:]doReceivePhone,state:"
                        + state);
            switch (state) {
            case TelephonyManager.CALL_STATE_RINGING:
                PhonePlusLog
                        .logInfo("[Broadcast]Waiting for the csNumber==="
                                    + intent
                                            .getStringExtra(android.telephony.TelephonyManager.EXTRA_INCOMING_NUMBER)
                                    + " isIdle=" + AppState.isStateIdle());

                // Skipped while AppState.isStateIdle is true, so a CS call during an idle app
                // state posts nothing.
                if (!AppState.isStateIdle()) {
                    if (handler != null) {
                        PhonePlusLog
                                .logInfo("[Broadcast] sendMessage CS_INCOMING_HANGUP_PLUS");
                        handler.sendMessage(handler.obtainMessage(
                                111, Boolean
                                        .valueOf(true)));
                    }
                }
                break;

            // Off-hook posts the same message as ringing, under the same idle check.
            case TelephonyManager.CALL_STATE_OFFHOOK:
                if (!AppState.isStateIdle()) {
                    if (handler != null) {
                        handler.sendMessage(handler.obtainMessage(
                                111, Boolean
                                        .valueOf(true)));
                    }
                }
                break;
            case TelephonyManager.CALL_STATE_IDLE:
                if (AppState.isReconnecting) {
                    Intent intentTologs = new Intent();
                    intentTologs
                            .setAction("com.huawei.action.callLogList");
                    // The flag is needed because the activity is started from the application
                    // context rather than from an activity.
                    intentTologs.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    AppState.appContext.startActivity(intentTologs);
                    // Cleared after one launch so later idle broadcasts do not reopen the list.
                    AppState.isReconnecting = false;
                }
                break;
            default:
                break;
            }
        }
    }

}
