/*
 * Handles connection events that arrive during a call, and every non-null message first dismisses
 * dialog 12. After relogin (1056) the call resumes with the stored JID, or a JID query is started.
 * A session error (1011) goes to the activity. A same-number login failure (1057) shows a toast
 * and opens the call log. A relogin failure (1058) either leaves an assistant call or ends the
 * call and offers the call dialog. Handler 12 is unregistered on each path except the JID query
 * and a 1058 that arrives while finishing.
 */
package com.huawei.phoneplus.ui.call;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;
import com.huawei.phoneplus.R;
import com.huawei.phoneplus.logic.HandlerManager;
import com.huawei.phoneplus.util.AppState;
import com.huawei.phoneplus.util.Constants;
import com.huawei.phoneplus.util.PhonePlusLog;

class ServiceHandler extends Handler {
    final CallPlusActivity activity;

    ServiceHandler(CallPlusActivity activity) {
        this.activity = activity;
    }
    
    public void handleMessage(Message msg) {
        if (msg == null) {
            PhonePlusLog.logInfo("[ CallPlusActivity ]----mInterfaceHandlerz----message is null");
        } else {
            PhonePlusLog.logInfo("[ CallPlusActivity ]--------mInterfaceHandlerz--------"
                    + msg.what);
            // This runs before the switch, so even a code that no case handles still dismisses
            // dialog 12.
            activity.dismissDialogById(12);
            switch (msg.what) {
            case 1056:
                if (AppState.lastJid != null) {
                    PhonePlusLog.logInfo("[ CallPlusActivity ]XMPP relogin ok");
                    // With a JID at hand, isSyncing picks a video call over a background dial, the
                    // same choice the lookup reply makes.
                    if (AppState.isSyncing) {
                        activity.callEngine.startVideoCall(AppState.lastJid, AppState.lastToken, activity.videoSurface);
                    } else {
                        activity.callEngine.dialInBackground(AppState.lastJid);
                    }
                    HandlerManager.removeHandler(12);
                } else {
                    // No JID is stored yet, so the handler queries for one, and handler 12 stays
                    // registered.
                    activity.queryPhonePlusJid(AppState.lastToken);
                }
                break;

            case 1011: // XMPP IQ断开
                PhonePlusLog.logInfo("[ CallPlusActivity ]XMPP NET_SESSION_ERROE ok");
                activity.handleSessionError();
                HandlerManager.removeHandler(12);
                break;
            case 1057: // 登录失败是同一个人触发
                PhonePlusLog.logInfo("[ CallPlusActivity ]XMPP RE_LOGIN_CALL_SAME_NUM ok");
                Toast.makeText(AppState.appContext,
                        AppState.appContext.getString(R.string.conn_error), 0).show();
                activity.switchToCalllog(false);
                HandlerManager.removeHandler(12);
                break;
            case 1058:
                // If the activity is already finishing, nothing happens and handler 12 stays
                // registered.
                if (!activity.isFinishing()) {
                    PhonePlusLog.logInfo("[ CallPlusActivity ]XMPP RE_LOGIN_CALL_FAILED ok");
                    HandlerManager.removeHandler(12);
                    // 后台机器人特殊处理逻辑
                    if (Constants.ASSISTANT_HOST.equals(AppState.lastJid)) {
                        activity.notifyAssistantUnavailable();
                        activity.switchToCalllog(false);
                    } else {
                        activity.endCurrentCall();
                        activity.callViewManager.clearViews();
                        activity.callViewManager.onCallEnded();
                        try {
                            CallPlusDialog.showCallDialog(activity, AppState.lastToken,
                                    AppState.lastJid, true, 0);
                        } catch (Exception e) {
                        }
                    }
                }
                break;
            }
            // Every message, matched or not, is passed to the base Handler afterwards.
            super.handleMessage(msg);
        }
    }
}
