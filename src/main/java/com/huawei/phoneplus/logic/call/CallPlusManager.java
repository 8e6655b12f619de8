/*
 * Turns call-session events into UI handler messages, notifications and call-log records for one
 * process-wide call at a time. handleCallbackMessage dispatches on msg.what to the on* handlers.
 * Those handlers post numeric codes to handler slot 1 through HandlerManager, update the shared
 * static SessionBean callInfo, and write or upload call logs. State is split between instance
 * fields (closeReason, callClosed, closedSid, incomingSid) and static AppState flags that several
 * methods read and reset, so call order matters. getInstance must run first because it creates
 * callInfo and the manager singletons. recordCloseReason must set closeReason before
 * handleCloseReason reads it or the cached 1115 message carries it.
 */
package com.huawei.phoneplus.logic.call;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.phoneplus.db.contact.ContactDataManager;
import com.huawei.phoneplus.logic.HandlerManager;
import com.huawei.phoneplus.logic.beans.SessionBean;
import com.huawei.phoneplus.logic.calllog.CallLogCache;
import com.huawei.phoneplus.logic.calllog.CallLogManager;
import com.huawei.phoneplus.logic.contact.ContactNumberResolver;
import com.huawei.phoneplus.protocol.service.SessionInfo;
import com.huawei.phoneplus.protocol.service.SessionRequest;
import com.huawei.phoneplus.ui.base.ActivityName;
import com.huawei.phoneplus.util.AppState;
import com.huawei.phoneplus.util.CommonUtil;
import com.huawei.phoneplus.util.FormatUtils;
import com.huawei.phoneplus.util.PhonePlusLog;

/**
 * Only getInstance assigns the static collaborators; the package-private constructor leaves
 * callInfo, callLogManager, callLogUploader and sessionManager untouched.
 */
public class CallPlusManager {

    // local constants
    private static final String TAG = "[ CallPlusManager ]";

    /**
     * Passed as the timeout to WakeLockManager.acquireTimed in notifyLockScreen.
     */
    private static final int lockScreenTimeout = 5000;

    private static final int defaultTimeout = 3000;

    /**
     * Shared by every call path and created once, so its host, times, state and error code carry
     * over from one call to the next unless a method overwrites them; addCallLog2 resets only the
     * error code.
     */
    private static SessionBean callInfo;

    /**
     * Target of the local call-log writes in the add*Log methods; uploadCallLog2 instead fetches
     * CallLogManager.getInstance() directly for marking a log read.
     */
    private static CallLogManager callLogManager;

    /**
     * Receives callInfo.copy() from uploadCallLog2 together with the media mode argument.
     */
    private static CallLogCache callLogUploader;

    private static CallPlusManager instance;

    /**
     * Read in this class only by uploadCallLog2, to get the user's own jid.
     */
    static CallPlusInterface sessionManager;

    /**
     * Set true by onSessionClosed and back to false when handleIncomingCall starts a new call.
     */
    boolean callClosed = false;

    StringCallback callStateListener;

    /**
     * Sid of the last session passed to onSessionClosed; stays null if that session's getSid
     * returned null.
     */
    String closedSid = null;

    /**
     * Holds either the protocol reason stored by recordCloseReason or the value 14–17 derived by
     * updateCloseReason2; recordCloseReason leaves it unchanged when given null info.
     */
    private int closeReason;

    /**
     * Only onSessionEstablished sets this to true here; clearing it is left to callers of
     * setSessionEstablished.
     */
    private boolean sessionEstablished = false;

    String incomingSid = null;

    public EventCallback sessionListener = new KeyguardExitLogger(this);

    /**
     * Registered with ContactNumberResolver by each lookupNumber call that has a non-null jid.
     */
    private PairCallback contactListener = new CallNumberListener(this);

    CallPlusManager() {
        PhonePlusLog.logInfo(TAG + "===CallPlusManager==");
    }
    
    public boolean isSessionEstablished() {
        return sessionEstablished;
    }

    public void setSessionEstablished(boolean isSessionEstablished) {
        sessionEstablished = isSessionEstablished;
    }

    /**
     * get single instance of class CallPlusManager.
     * 
     * @return INSTANCE
     */
    public static synchronized CallPlusManager getInstance() {
        PhonePlusLog.logInfo(TAG + "===getInstance==");
        // Being synchronized makes the first-call setup run once; later calls return the same
        // instance and do not refresh the static collaborators.
        if (instance == null) {
            instance = new CallPlusManager();
            callInfo = new SessionBean();
            sessionManager = CallPlusInterface.getInstance();
            callLogManager = CallLogManager.getInstance();
            callLogUploader = CallLogCache.getInstance();
        }
        return instance;
    }

    /**
     * update NetQuality when quality is changed
     * 
     * @param netQuality netQuality level
     */
    public void onNetQualityChanged(int netQuality) {
        PhonePlusLog.logInfo(TAG + "===onNetQualityChangedManager==");
        // The quality level goes to the UI unchanged as a boxed Integer under code 2009.
        sendNetQualityMessage(netQuality);
    }

    /**
     * add session established or called.
     * 
     * @param sessionInfo information of the session
     */
    private void onSessionEstablished(SessionInfo sessionInfo) {
        PhonePlusLog.logInfo(TAG + "===onSessionEstablishedManager==");
        // The instance flag is set before the established message and heartbeat start, so a reader
        // of isSessionEstablished sees true as soon as this path begins.
        setSessionEstablished(true);
        handleSessionEstablished(sessionInfo);
    }

    /**
     * handle session request
     * 
     * @param request session request
     */
    public void onSessionRequested(SessionRequest request) {
        PhonePlusLog.logInfo(TAG + "===onSessionRequestedManager==");
        // The actual request handling runs on a new thread started by handleIncomingCall.
        handleIncomingCall(request);
    }

    /**
     * update view when video call is closed
     * 
     * @param videoReason videoReason
     */
    private void onVideoCallClosed(int videoReason) {
        PhonePlusLog.logInfo(TAG + "===onVideoCallClosedManager==");
        sendVideoCallClosedMessage(videoReason);
    }

    /**
     * update view when video call is declined
     * 
     * @param reason reason that video call is declined
     */
    private void onVideoCallDeclined(int reason) {
        PhonePlusLog.logInfo(TAG + "===onVideoCallDeclinedManager==");
        sendVideoCallDeclinedMessage(reason);
    }

    /**
     * update view when call is established
     * 
     * @param info information of the video call
     */
    private void onVideoCallEstablished(SessionInfo info) {
        PhonePlusLog.logInfo(TAG + "===onVideoCallEstablishedManager==");
        sendVideoCallEstablishedMessage(info);
    }

    /**
     * handle video call request
     * 
     * @param from jid
     */
    private void onVideoCallRequest(String from) {
        PhonePlusLog.logInfo(TAG + "===onVideoCallRequestManager==");
        // 前台有界面
        if (CommonUtil.isTopActivity(AppState.appContext, ActivityName.CallPlusActivity.getFullName())) {
            sendVideoCallRequestMessage(from);
        }
        // 有界面但是被home键隐藏到后台
        else if (AppState.getActivityType(AppState.currentActivity) == ActivityName.CallPlusActivity) {
            PhonePlusLog.logInfo(TAG + "===onSessionClosedManager==" + ":CallPlusActivity is in the background");
            startCallActivityFrom(from);
        }
    }

    /**
     * update view and add log when call is closed
     * 
     * @param reason reason that call is closed
     * @param info information of the call session
     */
    private void onSessionClosed(int reason, SessionInfo info) {
        // info is dereferenced immediately, so it must be non-null here, which also makes
        // recordCloseReason always store the reason on this path.
        PhonePlusLog.logInfo(TAG + "===onSessionClosedManager==" + info.getNetType());

        callClosed = true;
        closedSid = info.getSid();
        callInfo.sessionInfo = info;
        if (closedSid != null) {
            PhonePlusLog.logInfo(TAG + "===onSessionClosedManager==" + closedSid);
        }

        // recordCloseReason stamps the start time again, so the later value from that call is the
        // one kept.
        callInfo.setStartTime(System.currentTimeMillis());
        // Branches are tried in order, and every branch records the reason and uploads the log;
        // reasons 15 and 17 stop there with no UI close mapping.
        if (15 == reason || 17 == reason) {
            PhonePlusLog.logInfo(TAG + "===onSessionClosedManager" + "====Local close" + "===close reason:" + reason);
            recordCloseReason(reason, info);
            uploadCallLog2(reason);
        }
        // 本方关闭会话
        else if (AppState.currentState == 1108) {
            PhonePlusLog.logInfo(TAG + "===onSessionClosedManager" + "====Local close" + "=======call_state:"
                    + AppState.currentState);
            recordCloseReason(reason, info);
            uploadCallLog2(reason);
        }
        // 没有界面
        else if (!CommonUtil.isTopActivity(AppState.appContext, ActivityName.CallPlusActivity.getFullName())
                && !AppState.isNetworkReady) {
            PhonePlusLog.logInfo(TAG + "===onSessionClosedManager==" + ":CallPlusActivity is in the background");
            recordCloseReason(reason, info);
            uploadCallLog2(reason);
            // 放入待处理消息队列
            Message msg = new Message();
            msg.what = 1115;
            msg.obj = closeReason;
            CommonUtil.cacheMessage(msg);
            // Relaunches the activity without extras, unlike startCallActivityFrom.
            startCallActivity2();
        }
        // 其他预期的事件
        else {
            // Example: reason 14 with currentState not 1108 and the activity on top reaches this
            // branch, and handleCloseReason(14) goes on to handleRemoteHangup.
            recordCloseReason(reason, info);
            uploadCallLog2(reason);
            handleCloseReason(closeReason);
        }
    }

    /**
     * process call busy
     * 
     * @param sid
     * @param from
     */
    public void onSessionBusy(String sid, String from, String number) {
        PhonePlusLog.logInfo(TAG + "===onSessionBusyManager==");
        // Writes a missed-call entry from the supplied sid, jid and number with the current time;
        // no UI message is posted.
        addMissedCallLogWithNumber(sid, from, number);
    }

    /**
     * receive incomming call
     * 
     * @param request session request
     */
    private void handleIncomingCall(SessionRequest request) {
        PhonePlusLog.logInfo(TAG + "===callPlusIncoming==");
        Log.d(TAG, "有呼叫进入onSessionRequested, Request num:" + request.getDisplayText());

        // 清理环境，强制结束可能存在的通话
        AppState.resetFlags();
        callClosed = false;
        AppState.isActive = true;
        // Clearing callClosed and the cached message queue stops a close result or pending 1115
        // message from a previous call from being replayed for this one.
        CommonUtil.clearMessages();

        incomingSid = request.getSid();
        if (incomingSid != null) {
            PhonePlusLog.logInfo(TAG + "===callPlusIncoming==" + incomingSid);
        }

        // Each request gets its own thread, so this method returns before the request is
        // processed.
        new Thread(new IncomingCallTask(this, request)).start();
    }

    /**
     * change view when session is established
     * 
     * @param sessionInfo information of the session
     */
    private void handleSessionEstablished(SessionInfo sessionInfo) {
        PhonePlusLog.logInfo(TAG + "establithed：：：：会话建立");
        // A null sessionInfo only leaves the host unchanged; the UI message, timer and heartbeat
        // still start.
        if (sessionInfo != null) {
            callInfo.setHost(sessionInfo.getSid());
        }

        Message msg = new Message();
        msg.what = 2011;
        HandlerManager.sendMessage(1, msg);
        // 设置计时器
        markIncallScreenStart();
        // Paired with stopHeartbeat in cleanupCallInfo.
        callInfo.startHeartbeat();
        // handleRemoteHangup and updateCloseReason2 both branch on this flag, so setting it here
        // changes how a later hangup is classified.
        AppState.isAvatarLoaded = true;

        AppState.isUploading = true;
    }

    /**
     * send netQuality message
     * 
     * @param netQuality
     */
    private void sendNetQualityMessage(int netQuality) {
        // Each send* helper builds a fresh Message and posts it to handler slot 1; what names the
        // event and obj carries the payload.
        Message msg = new Message();
        msg.what = 2009;
        msg.obj = netQuality;
        HandlerManager.sendMessage(1, msg);
    }

    /**
     * send closed session message
     * 
     * @param videoReason closed reason
     */
    private void sendVideoCallClosedMessage(int videoReason) {
        // 释放设备锁
        WakeLockManager.release();
        Message msg = new Message();
        msg.what = 2006;
        msg.obj = videoReason;
        HandlerManager.sendMessage(1, msg);
    }

    /**
     * send declined session message
     * 
     * @param reason declined reason
     */
    private void sendVideoCallDeclinedMessage(int reason) {
        // 释放设备锁
        WakeLockManager.release();
        Message msg = new Message();
        msg.what = 2005;
        msg.obj = reason;
        HandlerManager.sendMessage(1, msg);
    }

    /**
     * send established session message
     * 
     * @param info the info of video call
     */
    private void sendVideoCallEstablishedMessage(SessionInfo info) {
        Message msg = new Message();
        msg.what = 2004;
        msg.obj = info;
        HandlerManager.sendMessage(1, msg);
    }

    /**
     * send video call request message
     * 
     * @param from jid
     */
    private void sendVideoCallRequestMessage(String from) {
        Message msg = new Message();
        msg.what = 2003;
        msg.obj = from;
        HandlerManager.sendMessage(1, msg);
    }

    /**
     * record the reason that call is closed
     * 
     * @param reason reason that call is closed
     * @param info information of the call session
     */
    private void recordCloseReason(int reason, SessionInfo info) {
        // Code 2007 is posted even when info is null; the reason and host are updated only for
        // non-null info, so a null leaves the previous call's closeReason in place.
        Message msg = new Message();
        msg.what = 2007;
        HandlerManager.sendMessage(1, msg);
        // 结束设置计时器
        callInfo.setStartTime(System.currentTimeMillis());

        if (info != null) {
            closeReason = reason;
            if (info != null) {
                callInfo.setHost(info.getSid());
                PhonePlusLog.logInfo("*******结束通话" + "  sid = " + info.getSid() + ", closeReason = " + closeReason + " *******");
            }
        }
    }

    /**
     * end the call session
     * 
     * @param reason reason that call is closed
     */
    private void handleCloseReason(int reason) {
        // Code 10010 is always posted first, so most reasons produce two UI messages. The log line
        // prints the closeReason field, while the switch uses the parameter.
        PhonePlusLog.logInfo(TAG + "===handleCloseReason mCloseReason=" + closeReason);
        Message msg = new Message();
        msg.what = 10010;
        HandlerManager.sendMessage(1, msg);

        // map the close reason to the message shown by the UI
        switch (reason) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 40:
            case 52: {
                PhonePlusLog.logInfo(TAG + "1,2,3,4,40：服务器响应超时，请稍后再尝试。52:主叫等待session-trying超时");
                msg = new Message();
                msg.what = 2013;
                HandlerManager.sendMessage(1, msg);
                break;
            }
            case 9:
            case 10: {
                PhonePlusLog.logInfo(TAG + "9,10： 主叫=无法连接到对方，通话无法建立，是否转为普通电话呼叫");
                msg = new Message();
                msg.what = 2019;
                HandlerManager.sendMessage(1, msg);
                break;
            }
            case 14: {
                PhonePlusLog.logInfo(TAG + "14：对方关闭会话");
                // Unlike the other cases, reason 14 picks its message from AppState flags rather
                // than from the reason alone.
                handleRemoteHangup();
                break;
            }
            case 15: {
                PhonePlusLog.logInfo(TAG + "15：本方关闭会话");
                msg = new Message();
                msg.what = 2012;
                HandlerManager.sendMessage(1, msg);
                break;
            }
            case 18: {
                PhonePlusLog.logInfo(TAG + "18：主叫等待被叫的ringing超时");
                msg = new Message();
                msg.what = 2017;
                HandlerManager.sendMessage(1, msg);
                break;
            }
            case 19: {
                PhonePlusLog.logInfo(TAG + "19：主叫等待被叫的accept超时");
                msg = new Message();
                msg.what = 2021;
                HandlerManager.sendMessage(1, msg);
                break;
            }
            case 20: {
                PhonePlusLog.logInfo(TAG + "20：主叫等待被叫的online超时");
                msg = new Message();
                msg.what = 2014;
                HandlerManager.sendMessage(1, msg);
                break;
            }
            case 21: {
                PhonePlusLog.logInfo(TAG + "21：被叫等待用户接听超时");
                msg = new Message();
                msg.what = 2010;
                HandlerManager.sendMessage(1, msg);
                break;
            }
            case 24: {
                PhonePlusLog.logInfo(TAG + "24 ：对方忙");
                msg = new Message();
                msg.what = 2008;
                HandlerManager.sendMessage(1, msg);
                break;
            }
            case 25: {
                PhonePlusLog.logInfo(TAG + "25：协议栈忙");
                msg = new Message();
                msg.what = 2012;
                HandlerManager.sendMessage(1, msg);
                break;
            }
            case 26:
            case 444:
            case 445:
            case 446:
            case 447: {
                PhonePlusLog.logInfo(TAG + reason + "：对方不在线");
                msg = new Message();
                msg.what = 2015;
                HandlerManager.sendMessage(1, msg);
                break;
            }
            case 27: {
                PhonePlusLog.logInfo(TAG + "27：与XMPP服务器连接断开");
                msg = new Message();
                msg.what = 2002;
                HandlerManager.sendMessage(1, msg);
                break;
            }
            case 28: {
                PhonePlusLog.logInfo(TAG + "28：对方拒绝接听电话");
                msg = new Message();
                msg.what = 2020;
                HandlerManager.sendMessage(1, msg);
                break;
            }
            case 33: {
                PhonePlusLog.logInfo(TAG + "33：媒体传输通道其中一方断线");
                msg = new Message();
                msg.what = 2016;
                HandlerManager.sendMessage(1, msg);
                break;
            }
            case 34: {
                // Reason 34 posts nothing beyond the initial 10010.
                PhonePlusLog.logInfo(TAG + " 34：对方忙");
                break;
            }
            case 35: {
                PhonePlusLog.logInfo(TAG + " 35：对方网络异常");
                msg = new Message();
                msg.what = 2024;
                HandlerManager.sendMessage(1, msg);
                break;
            }
            case 50: {
                PhonePlusLog.logInfo(TAG + " 50：主叫等待transport-info超时");
                msg = new Message();
                msg.what = 2025;
                HandlerManager.sendMessage(1, msg);
                break;
            }
            case 51: {
                PhonePlusLog.logInfo(TAG + " 51：远端启动媒体传输失败");
                msg = new Message();
                msg.what = 2026;
                HandlerManager.sendMessage(1, msg);
                break;
            }
            case 53: {
                PhonePlusLog.logInfo(TAG + " 53：主叫等待session-pushing超时");
                msg = new Message();
                msg.what = 2027;
                HandlerManager.sendMessage(1, msg);
                break;
            }
            // Also covers 16 and 17 from updateCloseReason2 when they arrive through a cached 1115
            // message.
            default: {
                PhonePlusLog.logInfo(TAG + "other,,,关闭UI");
                msg = new Message();
                msg.what = 2012;
                HandlerManager.sendMessage(1, msg);
                break;
            }
        }
    }

    /**
     * handle the event that remote close the call session
     */
    private void handleRemoteHangup() {
        // If any of the three flags is set, for example isAvatarLoaded after
        // handleSessionEstablished, code 2018 is sent and the flags are reset. Otherwise code 2010
        // is sent and the flags are left as they are.
        if (AppState.isPushEnabled || AppState.isLoggingIn || AppState.isAvatarLoaded) {
            Message msg = new Message();
            msg.what = 2018;
            HandlerManager.sendMessage(1, msg);
            PhonePlusLog.logInfo("正常通话，主叫挂断");
            resetCallFlags();
        } else {
            Message msg = new Message();
            msg.what = 2010;
            HandlerManager.sendMessage(1, msg);
            PhonePlusLog.logInfo("被叫未接，主叫挂断");
            PhonePlusLog.logInfo(TAG + "isCaller" + AppState.isPushEnabled);
        }
    }

    /**
     * reset global switch values
     */
    public void resetCallFlags() {
        PhonePlusLog.logInfo(TAG + " resetCallFlag()===");
        // isPushEnabled is copied into isContactSynced before being cleared; uploadCallLog2 reads
        // isContactSynced afterwards, so these two lines must keep this order.
        AppState.isContactSynced = AppState.isPushEnabled;
        AppState.isPushEnabled = false;
        AppState.isLoggingIn = false;
        AppState.isAvatarLoaded = false;
        // onSessionClosed checks for this value, so after a reset a later close only records and
        // uploads.
        AppState.currentState = 1108;
        Intent intent = new Intent();
        intent.setAction("com.huawei.phoneplus.changeDialpadReceiver");
        // The broadcast goes out after the flags change, so receivers see the reset values.
        AppState.appContext.sendBroadcast(intent);
        PhonePlusLog.logInfo("isCaller= " + AppState.isPushEnabled + " ;isHangupHost = "
                + AppState.isLoggingIn + " ;isSessionEstablished = " + AppState.isAvatarLoaded
                + " ;call_state = " + AppState.currentState);
    }

    /**
     * start the CallPlus activity with the caller jid
     * 
     * @param from jid
     */
    private void startCallActivityFrom(String from) {
        // The jid travels inside a nested Bundle stored under the extra key "bundle", not as a
        // top-level extra.
        PhonePlusLog.logInfo(TAG + " startCallActivity()  ===");
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("from", from);
        intent.putExtra("bundle", bundle);
        intent.setClassName(AppState.appContext, ActivityName.CallPlusActivity.getFullName());
        // FLAG_ACTIVITY_NEW_TASK lets the start succeed from a context that is not an Activity;
        // EXCLUDE_FROM_RECENTS keeps the call screen out of the recent-tasks list.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        AppState.appContext.startActivity(intent);
    }

    /**
     * start CallPlus activity.
     */
    final void startCallActivity2() {
        PhonePlusLog.logInfo(TAG + " startCallActivity()  ===");
        Intent intent = new Intent();
        intent.setClassName(AppState.appContext, ActivityName.CallPlusActivity.getFullName());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        AppState.appContext.startActivity(intent);
    }

    /**
     * update call state
     * 
     * @param type CallError
     */
    public void setCallType2(int type) {
        PhonePlusLog.logInfo(TAG + " setCallType()  ===" + type);
        // Stored as the state that addCallLog2 writes as the call type.
        callInfo.setState(type);
    }

    /**
     * update time when call is ended
     */
    public void updateCallTimes() {
        // Moves the previous lastHeartbeat into sequence, then stamps the current time. Example:
        // lastHeartbeat 1000 and now 61000 leave sequence 1000 and lastHeartbeat 61000.
        callInfo.sequence = callInfo.getLastHeartbeat();
        callInfo.setLastHeartbeat(System.currentTimeMillis());
        PhonePlusLog.logInfo(3, this, "    === " + callInfo.getLastHeartbeat());
    }

    /**
     * update time when call is started
     */
    public void markCallStart() {
        // sequence and lastHeartbeat come from two separate clock reads, so they can differ by a
        // millisecond.
        callInfo.sequence = System.currentTimeMillis();
        callInfo.setLastHeartbeat(System.currentTimeMillis());
        PhonePlusLog.logInfo(3, this, "    mCallInfo.mStartTime=== " + callInfo.sequence);
    }

    /**
     * update time when call is connected
     */
    public void markIncallScreenStart() {
        // Overwrites lastHeartbeat only; sequence keeps whatever markCallStart or updateCallTimes
        // set.
        callInfo.setLastHeartbeat(System.currentTimeMillis());
        PhonePlusLog.logInfo(3, this, "   mCallInfo.getIncallScreenStart()======== "
                + callInfo.getLastHeartbeat());
    }

    /**
     * show ongoing or incoming call notification when call state is changed
     */
    private static void applyCallType(int type) {
        // The type is stored as the error code, which addCallLog2 multiplies by 1000. Example:
        // type 3 is written as 3000.
        callInfo.setErrorCode(type);
        NotificationHelper.getInstance().showOngoingCallNotification(type);
    }

    /**
     * send outgoing call notification
     */
    public void sendOutgoingNotification() {
        PhonePlusLog.logInfo(TAG + " sendOutgoingToNotification()  ===");
        NotificationHelper.getInstance().showOutgoingCallNotification();
    }

    /**
     * send incoming call notification
     * 
     * @param number Phone Num,or jid
     */
    public void sendIncomingNotification(String number) {
        PhonePlusLog.logInfo(TAG + " sendIncomingToNotification()  ===");
        NotificationHelper.getInstance().showIncomingCallNotification(number);
    }

    /**
     * delete all of the notification
     */
    public void cancelNotification() {
        PhonePlusLog.logInfo(TAG + " cancleNotify()===");
        // Clears both the in-call and the secretary notification in one step.
        NotificationHelper notificationHelper = NotificationHelper.getInstance();
        notificationHelper.cancelInCallNotification();
        notificationHelper.cancelSecretaryNotification();
    }

    /**
     * update netflow when call is finished
     * 
     * @param flows netflow statistic result
     */
    public void setNetFlowStatistics2(long flows) {
        PhonePlusLog.logInfo(TAG + " setNetFlowStatistics()  ===" + flows);
        // addCallLog2 casts this value to int, so amounts above Integer.MAX_VALUE wrap when
        // written.
        callInfo.setRetryTime(flows);
    }

    /**
     * set the hang-up time
     * 
     * @param startTime time to record
     */
    public void setHangupTime(long startTime) {
        PhonePlusLog.logInfo(TAG + " setHungupTime()  ===" + startTime);
        // This start time is overwritten by recordCloseReason, addRejectLog2 and onSessionClosed,
        // each with the current time.
        callInfo.setStartTime(startTime);
    }

    /**
     * add reject call log
     */
    public void addRejectLog2() {

        PhonePlusLog.logInfo(TAG + " addRejectLog()===");
        PhonePlusLog.logInfo("CallPlusInterface addRejectLog --> jid: " + AppState.lastJid
                + ", num = " + AppState.lastToken);
        // Written as type 101 with zero duration and flow, using the normalized number when
        // AppState.lastToken exists and the jid alone otherwise. updateCloseReason2 then derives
        // closeReason from the AppState flags.
        callInfo.setStartTime(System.currentTimeMillis());
        if (AppState.lastToken != null) {
            callLogManager.addCallLog(AppState.lastJid, FormatUtils.normalizePhone(AppState.lastToken),
                    101, callInfo.getLastHeartbeat(), 0L, 0L);
        } else {
            callLogManager.addNewCallLog(AppState.lastJid, 101,
                    callInfo.getLastHeartbeat(), 0L, 0L);
        }
        updateCloseReason2();
        PhonePlusLog.logInfo("addRejectLog===success");
    }

    /**
     * add Missed call log
     */

    public void addMissedCallLog() {
        PhonePlusLog.logInfo(TAG + " addMissedLog()===");
        PhonePlusLog.logInfo("CallPlusInterface addMissedLog :: sid = " + callInfo.getHost() + ", jid="
                + AppState.lastJid + ", num="
                + FormatUtils.normalizePhone(AppState.lastToken) + ", calltype103");
       
        // Type 103; with no AppState.lastToken, the number is looked up by jid in
        // ContactDataManager. If no number is found, the method returns without writing and
        // without logging success.
        if (AppState.lastToken != null) {
            callLogManager.addCallLogWithSid(callInfo.getHost(), AppState.lastJid,
                    FormatUtils.normalizePhone(AppState.lastToken), 103,
                    callInfo.getLastHeartbeat(), 0L, 0L);
            PhonePlusLog.logInfo("getNum=" + FormatUtils.normalizePhone(AppState.lastToken));
        } else {
            ContactDataManager contactDb = new ContactDataManager();
            String number = contactDb.getPhoneFromJid(AppState.lastJid);

            if (number == null) {
                PhonePlusLog.logInfo(TAG + "=======Can not get number from database by jid=========");
                return;
            } else {
                PhonePlusLog.logInfo(TAG + "=======Get number from database by jid=========");
                callLogManager.addCallLogWithSid(callInfo.getHost(), AppState.lastJid, number,
                        103, callInfo.getLastHeartbeat(), 0L, 0L);
            }
        }
        PhonePlusLog.logInfo("addMissedLog===success");
    }
    
    /**
     * Takes the sid and time from the arguments and the clock instead of callInfo, so it can log a
     * missed call without touching the current call's state.
     */
    public void addMissedCallLogWithNumber(String sid, String from, String num) {
        PhonePlusLog.logInfo(TAG + " addMissedLog()===");
        PhonePlusLog.logInfo("CallPlusInterface addMissedLog :: sid = " + sid + ", jid=" + from
                + ", num=" + FormatUtils.normalizePhone(num)
                + ", calltype103");
        // The write is gated on the num argument, which is also the number stored.
        // When num is null nothing is written, yet the success line still logs.
        if (num != null) {
            callLogManager.addCallLogWithSid(sid, from,
                    FormatUtils.normalizePhone(num), 103,
                    System.currentTimeMillis(), 0L, 0L);
            PhonePlusLog.logInfo("getNum=" + FormatUtils.normalizePhone(num));
        }
        PhonePlusLog.logInfo("addMissedLog===success");
    }

    /**
     * add call log
     */
    public void addCallLog2() {
        // Unlike the reject and missed paths, the raw AppState.lastToken is stored here without
        // normalization, and the error code is scaled by 1000.
        PhonePlusLog.logInfo(TAG + " addCallLog()===");

        PhonePlusLog.logInfo("CallPlusInterface == addCalllog flow = " + (int) callInfo.getRetryTime() + ", jid = "
                + AppState.lastJid + ", num = " + AppState.lastToken);
        if (AppState.lastToken != null) {
            callLogManager.addCallLog(AppState.lastJid, AppState.lastToken, callInfo.getState(),
                    callInfo.getLastHeartbeat(), callInfo.getErrorCode() * 1000, (int) callInfo.getRetryTime());
            PhonePlusLog.logInfo("getNum=" + FormatUtils.normalizePhone(AppState.lastToken));
        } else {
            callLogManager.addNewCallLog(AppState.lastJid, callInfo.getState(), callInfo.getLastHeartbeat(),
                    callInfo.getErrorCode() * 1000, (int) callInfo.getRetryTime());
            PhonePlusLog.logInfo("addUnkownCallLog:::::getNum=" + FormatUtils.normalizePhone(AppState.lastToken));
        }
        // Clearing the error code keeps a type set during this call out of the next call's log.
        callInfo.setErrorCode(0);
        PhonePlusLog.logInfo("addCallLog===success");
    }

    /**
     * upload call log and update the stored call log start time
     * 
     * @param mediaMode media mode
     */
    public void uploadCallLog2(int mediaMode) {

        // The mediaMode parameter receives the close reason when called from onSessionClosed.
        PhonePlusLog.logInfo(TAG + " uploadCallLog()  ===");
        String userJid = FormatUtils.appendResourceSuffix(sessionManager.getUserJid());
        String peerJid = AppState.lastJid;
        String sid = callInfo.getHost();
        
        String temp;
        // When AppState.isContactSynced is false, the two jids trade places.
        if (!AppState.isContactSynced) {
            temp = userJid;
            userJid = peerJid;
            peerJid = temp;
        }

        // The upload runs only when both jids are non-empty and gets callInfo.copy() rather than
        // the shared bean itself.
        if (!TextUtils.isEmpty(userJid) && !TextUtils.isEmpty(peerJid)) {
            callLogUploader.uploadCallLog(mediaMode, callInfo.copy());
            PhonePlusLog.logInfo(TAG + "uploadCallLog isCaller " + AppState.isContactSynced);
        }
        
        // A lastHeartbeat of 0, meaning no timer stamp yet, or a missing sid skips marking the log
        // read.
        if (sid != null && callInfo.getLastHeartbeat() > 0) {
            PhonePlusLog.logInfo("CALLLOG UPDATE SID = " + sid + ", start = "
                    + callInfo.getLastHeartbeat());
            CallLogManager.getInstance().markCallLogRead(sid, callInfo.getLastHeartbeat());
        }
    }

    /**
     * notify lock screen by broadcasting an idle phone state.
     */
    public void notifyLockScreen() {
        PhonePlusLog.logInfo(TAG + " notifyLockScreen()  ===");
        // A timed wake lock is taken before the broadcast so the device stays awake while
        // receivers react.
        WakeLockManager.acquireTimed(AppState.appContext, lockScreenTimeout);
        CallRejectHelper.reset();
        Intent intent = new Intent();
        intent.setAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        // Receivers of the standard phone-state broadcast are told the phone is idle.
        intent.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE);
        AppState.appContext.sendBroadcast(intent);
        PhonePlusLog.logInfo(">>>>>>LockScreen>>>");
    }

    /**
     * set call state callback
     * 
     * @param callStateListener
     */
    public void setCallStateListener(StringCallback callStateListener) {
        this.callStateListener = callStateListener;
    }

    /**
     * get number and name from database.
     * 
     * @param from jid
     */
    public void lookupNumber(String from) {
        PhonePlusLog.logInfo(TAG + " getNum()  jid===" + from);
        // A null jid does nothing; otherwise the worker handler is registered as slot 7 and
        // contactListener is attached before the query starts.
        if (from != null) {
            HandlerManager.registerHandler(7, ContactNumberResolver.workerHandler);
            ContactNumberResolver contactNumberResolver = ContactNumberResolver.getInstance();
            contactNumberResolver.addCallNumCallback(contactListener);
            contactNumberResolver.queryNumber(from, true);
        }
    }

    /**
     * update reason why call is closed.
     */
    public void updateCloseReason2() {
        PhonePlusLog.logInfo(TAG + " updateCloseReason()===");
        // Changes closeReason only when isLoggingIn is set. isAvatarLoaded with isPushEnabled
        // gives 15, isAvatarLoaded alone gives 14, isPushEnabled alone gives 16, and neither gives
        // 17. Example: isLoggingIn true, isAvatarLoaded false, isPushEnabled true gives 16.
        if (AppState.isLoggingIn) {
            if (AppState.isAvatarLoaded) {
                if (AppState.isPushEnabled) {
                    closeReason = 15;
                } else {
                    closeReason = 14;
                }
                PhonePlusLog.logInfo("updateCloseReason reason = received!");
            } else {
                if (AppState.isPushEnabled) {
                    closeReason = 16;
                    PhonePlusLog.logInfo("updateCloseReason reason = missed!");
                } else {
                    PhonePlusLog.logInfo("updateCloseReason reason = refused!");
                    closeReason = 17;
                }
            }
        }
    }

    /**
     * start rendersnapshottask
     * 
     * @param sid sessionid
     */
    public void startSessionThread(String sid) {
        // Each call creates and starts a new RenderSnapshotTask for the given sid.
        new RenderSnapshotTask(this, sid).start();
    }

    /**
     * stop heartbeat when call is finished
     */
    public void cleanupCallInfo() {
        // callInfo stays null until getInstance has run, hence the check.
        if (callInfo != null) {
            callInfo.stopHeartbeat();
        }
    }

    /**
     * show ongoing or incomming call notification
     * 
     * @param callType
     */
    public static void notifyCallTypeChanged(long callType) {
        // The UI message is posted only when the call activity is on top, but the notification and
        // error code are updated in every case. The long is narrowed to int for applyCallType.
        if (CommonUtil.isTopActivity(AppState.appContext, ActivityName.CallPlusActivity.getFullName())) {
            Message msg = new Message();
            msg.what = 2022;
            msg.obj = callType;
            HandlerManager.sendMessage(1, msg);
        }
        applyCallType((int) callType);
    }

    /**
     * Flush cache of messages.
     */
    public void flushMessageCache() {
        PhonePlusLog.logInfo(TAG + "The size of message cache queuy is:" + CommonUtil.getMessageCount());
        // Draining runs on its own thread and only when the cache holds at least one message.
        if (CommonUtil.getMessageCount() > 0) {
            new Thread(new MessageCacheDrainer(this)).start();
        }
    }

    /**
     * handle callback messages
     * 
     * @param msg Message
     */
    public void handleCallbackMessage(Message msg) {
        // Codes 1006, 1012, 1013 and 1115 unbox msg.obj as Integer, and 1001 takes the close
        // reason from arg1 with SessionInfo in obj. Unknown codes are ignored. 1115 is the code
        // onSessionClosed queues.
        PhonePlusLog.logInfo(TAG + "====HandlerCallBackMsg======msg.what=" + msg.what);
        switch (msg.what) {
            case 1001: {
                onSessionClosed(msg.arg1, (SessionInfo) msg.obj);
                break;
            }
            case 1004: {
                onSessionEstablished((SessionInfo) msg.obj);
                break;
            }
            case 1005: {
                onSessionRequested((SessionRequest) msg.obj);
                break;
            }
            case 1006: {
                onNetQualityChanged((Integer) msg.obj);
                break;
            }
            case 1012: {
                onVideoCallClosed((Integer) msg.obj);
                break;
            }
            case 1013: {
                onVideoCallDeclined((Integer) msg.obj);
                break;
            }
            case 1014: {
                onVideoCallEstablished((SessionInfo) msg.obj);
                break;
            }
            case 1015: {
                onVideoCallRequest((String) msg.obj);
                break;
            }
            case 1115: {
                handleCloseReason((Integer) msg.obj);
                break;
            }
            default:
                break;
        }
    }
}
