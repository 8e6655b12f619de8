/*
 * Receives call and session events from the protocol service through a Binder stub and hands them
 * on to CallPlusManager. Busy, ringing, net-quality and incoming-request events go straight to
 * CallPlusManager or the tone player. Session-established, session-closed and video events are
 * wrapped in a Message with a numeric code and routed through sendMessage. sendMessage either
 * dispatches the message at once via handleCallbackMessage or queues it with
 * CommonUtil.cacheMessage. The choice depends on whether earlier messages are still cached, on
 * network readiness, on the login state and on which activity is current.
 */
package com.huawei.phoneplus.service.adapter;

import android.os.Message;
import android.util.Log;

import com.huawei.phoneplus.R;
import com.huawei.phoneplus.logic.HandlerManager;
import com.huawei.phoneplus.logic.call.CallPlusInterface;
import com.huawei.phoneplus.logic.call.CallPlusManager;
import com.huawei.phoneplus.logic.call.TonePlayer;
import com.huawei.phoneplus.logic.call.WakeLockManager;
import com.huawei.phoneplus.protocol.service.ICallAdapterCallback;
import com.huawei.phoneplus.protocol.service.SessionInfo;
import com.huawei.phoneplus.protocol.service.SessionRequest;
import com.huawei.phoneplus.ui.base.ActivityName;
import com.huawei.phoneplus.util.AppState;
import com.huawei.phoneplus.util.CommonUtil;
import com.huawei.phoneplus.util.FormatUtils;
import com.huawei.phoneplus.util.PhonePlusLog;

/**
 * 系统服务层和协议服务层的对接口<br>
 */
public class MyCallAdapterCallback extends ICallAdapterCallback.Stub {
	private static final String TAG = "AudioCallAdapterCallback";
	
	private static final int TIMEOUT_MS = 2000;
	
	int state = 0;
    public MyCallAdapterCallback() {
	}

    @Override
    public void onNetQualityChanged(int currentNetQuality) {
        Log.d(TAG, "onNetQualityChanged, 网络质量变化current net quality:" + currentNetQuality);
        CallPlusManager.getInstance().onNetQualityChanged(currentNetQuality);
    }   
    
	@Override
	public void onSessionBusy(SessionInfo info) {
		Log.d(TAG, "被叫忙 Type:" + (info != null ? info.getRemoteDisplayText() : null));
		// A null SessionInfo is logged and otherwise ignored. Otherwise the session id, the
		// initiator after FormatUtils.stripResourceSuffix and the remote display text are
		// forwarded.
		if(info != null){
			CallPlusManager.getInstance().onSessionBusy(info.getSid(), FormatUtils.stripResourceSuffix(info.getInitiator()), info.getRemoteDisplayText());
		}
	}
	
	@Override
	public void onSessionClosedOnError(String errorMsg) {
		Log.d(TAG, "会话错误关闭sessionClosedOnError: " + errorMsg);
	}
	
	@Override
	public void onSessionDeclined(String errorMsg) {
		Log.d(TAG, "会话被对方拒绝sessionDeclined: " + errorMsg);
	}
	
	@Override
	public void onSessionEstablished(SessionInfo sessionInfo) {
		Log.d(TAG, "会话建立sessionEstablished");
		// Code 1004 carries the SessionInfo in obj. Like the other coded messages, it may be
		// cached rather than handled at once.
		Message msg = new Message();
		msg.what = 1004;
		msg.obj = sessionInfo;
		sendMessage(msg);
	}
	
	/**
	 * The request must be non-null, because its display text is read for logging before it is
	 * forwarded unchanged.
	 */
	@Override
	public void onSessionRequested(SessionRequest request) {
		Log.d(TAG, "有呼叫进入onSessionRequested, Request num:" + request.getDisplayText());
		CallPlusManager.getInstance().onSessionRequested(request);
	}
	
	@Override
	public void onSessionRinging() {
		TonePlayer player = TonePlayer.getInstance();
		player.playRingBackTone(R.raw.sound_ringback);
		// The in-call screen shows that the callee's phone rings.
		HandlerManager.sendEmptyMessage(1, 2028);
		Log.d(TAG, "被叫回铃onSessionRinging");
	}
	
	@Override
	public void onStartRingtone() {
		Log.d(TAG, "被叫开始振铃onStartRingtone");
	}

	@Override
	public void onVideoCallClosed(int reason) {
		Log.d(TAG, "关闭视频onVideoCallClosed");
		Message msg = new Message();
		msg.what = 1012;
		msg.obj = reason;
		sendMessage(msg);
	}
	
	@Override
	public void onVideoCallDeclined(int reason) {
		Log.d(TAG, "视频被拒绝onVideoCallDeclined");
		Message msg = new Message();
		msg.what = 1013;
		msg.obj = reason;
		sendMessage(msg);
	}
	
	@Override
	public void onVideoCallEstablished(SessionInfo sessionInfo) {
		Log.d(TAG, "视频通话建立onVideoCallEstablished");
		Message msg = new Message();
		msg.what = 1014;
		msg.obj = sessionInfo;
		sendMessage(msg);
	}
	
	@Override
	public void onVideoCallRequest(String peerURIid) {
		Log.d(TAG, "被叫接受到音频切换至视频的请求onVideoCallRequest");
		Message msg = new Message();
		msg.what = 1015;
		msg.obj = peerURIid;
		// The wake lock is taken before routing, so it is held even when sendMessage only caches
		// the request.
		WakeLockManager.acquireFull(AppState.appContext);
		sendMessage(msg);
	}
	
	@Override
	public void onSessionClosed(int reason, SessionInfo sessionInfo) {
		Log.d(TAG, "会话关闭 sessionClosed: " + reason);
		// Handler id 12 is removed from HandlerManager before the close message is routed. The
		// close reason travels in arg1 and the SessionInfo in obj.
		HandlerManager.removeHandler(12);
		Message msg = new Message();
		msg.what = 1001;
		msg.obj = sessionInfo;
		msg.arg1 = reason;
		sendMessage(msg);
	}
	
	// 界面就绪时直接分发，否则缓存消息
	private void sendMessage(Message msg){
		Log.i(TAG, ":::::::sendmsg----------------------SendMessagePre");
		// Flags are reset on every routed callback, whichever branch follows.
		AppState.resetFlags();
		// This first branch requires an empty cache, so here a new message cannot overtake cached
		// ones. Example: a session closes while logged in, with two messages cached and the
		// in-call screen not showing. The count of 2 skips this branch, the logged-in branch runs,
		// and the message is cached behind the other two.
		if(CommonUtil.getMessageCount() <= 0 && AppState.isNetworkReady ){
			PhonePlusLog.logInfo("AudioCallAdapterCallback:::::::sendmsg----------------------直发");
			CallPlusManager.getInstance().handleCallbackMessage(msg);
		} else if(AppState.isStateLoggedIn() || AppState.isStateLoggingOut()){
			if(AppState.getActivityType(AppState.currentActivity) == ActivityName.CallPlusActivity){  //表示框已起，关闭各个控件，使恢复初值
				PhonePlusLog.logInfo("AudioCallAdapterCallback--------------通话中或来电,直发---------------");
				// When the in-call activity is current, call modules are reset before dispatch.
				// The outgoing-call branch below does the same.
				CallPlusInterface.resetCallModules();
				CallPlusManager.getInstance().handleCallbackMessage(msg);
			}else{
				PhonePlusLog.logInfo("AudioCallAdapterCallback=====入栈=====");
				CommonUtil.cacheMessage(msg);
			}
		} else if(AppState.isStateCalling() && AppState.getActivityType(AppState.currentActivity) == ActivityName.CallPlusActivity){
			PhonePlusLog.logInfo("AudioCallAdapterCallback--------------正在呼出,直发---------------");
			CallPlusInterface.resetCallModules();
			CallPlusManager.getInstance().handleCallbackMessage(msg);
		}else{
			PhonePlusLog.logInfo("AudioCallAdapterCallback=====入栈=====");
			CommonUtil.cacheMessage(msg);
		}
	}
}
