/*
 * Main-thread handler that turns call event codes into activity actions. The actions are:
 * attaching video views, showing the audio/video switch buttons, tearing down the ended call
 * screen, showing the video invite, refreshing call controls, hanging up for an incoming or
 * outgoing CS call, and dismissing the current dialog. Unknown codes and 1503 only log or do
 * nothing.
 */
package com.huawei.phoneplus.ui.call;

import android.os.Handler;
import android.os.Message;
import com.huawei.phoneplus.util.AppState;
import com.huawei.phoneplus.util.PhonePlusLog;

class UiHandler extends Handler {
   
    final CallPlusActivity activity;

    UiHandler(CallPlusActivity activity) {
        this.activity = activity;
    }
    
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 3001:
            PhonePlusLog.logInfo("==== ADDLOCALANDREMOTE ====");
            // Views are attached only while a video sync is active, and otherwise 3001 does
            // nothing.
            if (AppState.isSyncing) {
                if (activity.callViewManager.videoLayout.getChildCount() > 0) {
                    PhonePlusLog.logInfo("==== ADDLOCALANDREMOTE ===="
                            + activity.callViewManager.videoLayout.getChildCount());
                }
                activity.addLocalAndRemoteViews();
                // the top bar and the footer are laid out by now: they bound the local preview's drag
                activity.setLocalVideoArea();
                if (activity.callEngine.localRenderer != null) {
                    PhonePlusLog.logInfo("==== ADDLOCALANDREMOTE_LocalSurfaceView_Not_Null ====");
                    // This puts the local preview surface above the window, so it is not hidden
                    // behind the remote video.
                    activity.callEngine.localRenderer.setZOrderOnTop(true);
                }
            }
            break;
        case 2002:
            PhonePlusLog.logInfo("==== mHandler SHOW_AUDIO_TO_VIDEO_BTN ====");
            activity.showAudioToVideoButton();
            break;
        case 2001:
            PhonePlusLog.logInfo("==== mHandler SHOW_VIDEO_TO_AUDIO_BTN ====");
            activity.showVideoToAudioButton();
            break;
        case 1502:
            PhonePlusLog.logInfo("[ CallPlusActivity ] ====== INCALL_END_STATE ====== ");
            // The call end runs in this order: views learn of the end, the timer stops, resources
            // are released, and only then is the screen finished.
            activity.callViewManager.onCallEnded();
            activity.stopCallTimer();
            activity.releaseCallResources();
            activity.finishCallScreen();
            break;
        case 1503:
            PhonePlusLog.logInfo("[ CallPlusActivity ]mHandler====NOTIFICATION_IMCOMING()");
            break;
        case 3002:
            PhonePlusLog.logInfo("==== VIDEOINVITDIALOG_DelayShow ====" + AppState.isSyncing);
            // With no break here, the invite dialog is always followed by the control refresh of
            // 1506, using the same arg1.
            activity.showVideoInviteDialog();
            // falls through to 1506
        case 1506:
            // An arg1 of 1 refreshes with false, and any other value refreshes with true. For
            // example, 3002 sent with arg1 0 shows the invite and then refreshes with true.
            boolean tempflag = true;
            if (1 == msg.arg1) {
                tempflag = false;
            }
            activity.refreshCallControls(tempflag);
            break;
        case 111: // CS_INCOMING_HANGUP
            PhonePlusLog.logInfo("[ CallPlusActivity ] mHandler====CS_INCOMING_HANGUP_PLUS====== ");
            activity.hangupOnCsIncoming();
            break;
        case 2003:
            PhonePlusLog.logInfo("===REMOVE_TOP_AND_FOOTER===");
            activity.removeTopAndFooter();
            break;
        case 1400:// HANGUP_CALLPLUS_TO_CSCALL
            PhonePlusLog.logInfo("[ CallPlusActivity ] mHandler====HANGUP_CALLPLUS_TO_CSCALL====== ");
            activity.hangupToCsCall();
            break;
        case 5632: // DISMISS_DIALOG 
            PhonePlusLog.logInfo("[ CallPlusActivity ] ====== DISMISS_DIALOG ====== ");
            // This case runs into default, which only breaks, so the missing break changes
            // nothing.
            activity.dismissDialogById(activity.currentDialogId);
        default:
            break;
        }
    }
}
