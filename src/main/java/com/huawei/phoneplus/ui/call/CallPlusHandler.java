/*
 * Dispatches call-related messages to CallPlusActivity by their what code, on the looper of the
 * thread that created this handler. Most codes map to a single activity method. Some codes pass
 * msg.obj, cast to the type that method expects, and one timer code updates the audio and video
 * cards directly. Unknown codes reach the default branch and are only logged.
 */
package com.huawei.phoneplus.ui.call;

import android.os.Handler;
import android.os.Message;

import com.huawei.phoneplus.protocol.service.SessionInfo;
import com.huawei.phoneplus.util.PhonePlusLog;

class CallPlusHandler extends Handler {
    final CallPlusActivity activity;

    CallPlusHandler(CallPlusActivity a) {
        activity = a;
    }

    @Override
    public void handleMessage(Message msg) {
        // A null message is logged and dropped before anything reads msg.what.
        if (msg == null) {
            PhonePlusLog.logInfo("[ CallPlusActivity ]----mInterfaceHandler----message is null");
            return;
        }
        PhonePlusLog.logInfo("[ CallPlusActivity ]--------mInterfaceHandler--------" + msg.what);
        PhonePlusLog.logInfo("ahf>> mInterfaceHandler: " + msg.what);
        // Each case casts msg.obj without a type check, so a sender must supply exactly the type
        // that case expects (String, SessionInfo, Integer or Long); any other type throws
        // ClassCastException here.
        switch (msg.what) {
            case 1051:
                PhonePlusLog.logInfo("[ CallPlusActivity ] ====== NOTIFICATION_VIDEO_SNAPSHOT ====== ");
                // msg.obj is turned into text and parsed back to an Integer, so any object whose
                // string form is a number works. Only a value of 0 saves the snapshot to
                // activity.snapshotFile. A non-numeric or null obj throws NumberFormatException.
                if (Integer.valueOf(String.valueOf(msg.obj)) == 0) {
                    CallPlusActivity.saveVideoSnapshot(activity, activity.snapshotFile);
                }
                break;
            case 1055:
                PhonePlusLog.logInfo("[ CallPlusActivity ]=== mInterfaceHandler sendBroadcast ===");
                activity.sendCallBroadcast();
                break;
            case 1059:
                PhonePlusLog.logInfo("[ CallPlusActivity ]===RE_LOGIN_CALLSESSION_ERROR===");
                // Relogin is requested with false as its flag; the cancel dialog listener makes
                // the same call.
                CallPlusActivity.reloginCallSession(activity, false);
                break;
            case 2002:
                activity.handleCallAnswered();
                break;
            case 2003:
                CallPlusActivity.handleNumberUpdate(activity, (String) msg.obj);
                break;
            case 2004:
                CallPlusActivity.handleSessionInfo(activity, (SessionInfo) msg.obj);
                break;
            case 2005:
                CallPlusActivity.handleCallState(activity, (Integer) msg.obj);
                break;
            case 2006:
                CallPlusActivity.handleNetworkQuality(activity, (Integer) msg.obj);
                break;
            case 2007:
                activity.handleCallEnded();
                break;
            case 2008:
                activity.handleCallHeld();
                break;
            case 2009:
                CallPlusActivity.handleCallEvent(activity, (Integer) msg.obj);
                break;
            case 2010:
                activity.handleCallMuted();
                break;
            case 2011:
                activity.handleCallSwitched();
                break;
            case 2012:
                activity.handleVideoRequest();
                break;
            case 2013:
                activity.handleVideoAccepted();
                break;
            case 2014:
                activity.handleVideoRejected();
                break;
            case 2015:
                activity.handleVideoClosed();
                break;
            case 2016:
                activity.handleCameraSwitched();
                break;
            case 2017:
                activity.handleSpeakerChanged();
                break;
            case 2018:
                activity.handleNetworkChanged();
                break;
            case 2019:
                activity.handleRingtone();
                break;
            case 2020:
                activity.handleDialing();
                break;
            case 2021:
                activity.handleOutgoing();
                break;
            case 2022:
                // Timer ticks carry the elapsed time as a Long and go to whichever cards exist.
                // Each card is null-checked, so one, both or neither may be updated.
                if (activity.audioCard != null) {
                    PhonePlusLog.logInfo("[ CallPlusActivity ]=== AudioCallCard Time ===" + msg.obj);
                    activity.audioCard.updateElapsedTime((Long) msg.obj);
                }
                if (activity.videoCard != null) {
                    PhonePlusLog.logInfo("[ CallPlusActivity ]=== VideoCallCard Time ===" + msg.obj);
                    activity.videoCard.updateElapsedTime((Long) msg.obj);
                }
                break;
            case 2023:
                activity.handleTimeout();
                break;
            case 2024:
                activity.handleRecord();
                break;
            case 2025:
                activity.handleReconnect();
                break;
            case 2026:
                activity.handleResume();
                break;
            case 2027:
                activity.handlePause();
                break;
            case 2028:
                activity.handleMediaReady();
                break;
            // Unlike the timer case, this case reads videoCard without a null check, so the video
            // card must exist when the message arrives.
            case 10010:
                PhonePlusLog.logInfo("[ CallPlusActivity ]===removeV2AandFoot===");
                activity.hideControls();
                activity.videoCard.updateNetFlow();
                activity.resetLayout();
                break;
            default:
                break;
        }
        // The base Handler.handleMessage is still called after every code, including the default.
        super.handleMessage(msg);
    }
}
