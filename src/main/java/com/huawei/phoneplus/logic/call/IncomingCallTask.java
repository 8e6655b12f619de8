/*
 * Handles one incoming Phone+ session request on a worker thread, and either rejects it or
 * presents it. When the telephony call state is not idle, the session is rejected through the
 * shared session manager, the manager's call flags are reset and a call log entry is written.
 * Otherwise the task waits for any still-open call screen to go away and records the caller in
 * AppState. It then shows the incoming call, or drops it if a close for the same session arrived
 * meanwhile. Both paths end by clearing AppState.isActive.
 */
package com.huawei.phoneplus.logic.call;

import android.content.Context;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.huawei.phoneplus.logic.HandlerManager;
import com.huawei.phoneplus.logic.calllog.CallLogManager;
import com.huawei.phoneplus.protocol.service.SessionRequest;
import com.huawei.phoneplus.ui.base.ActivityName;
import com.huawei.phoneplus.util.AppState;
import com.huawei.phoneplus.util.FormatUtils;
import com.huawei.phoneplus.util.PhonePlusLog;

class IncomingCallTask implements Runnable
{

    IncomingCallTask(CallPlusManager pCallPlusManager, SessionRequest request)
    {
        m_CallPlusManager = pCallPlusManager;
        pRequest = request;
    }

    public void run()
    {
    	TelephonyManager tManager = (TelephonyManager) AppState.appContext.getSystemService(Context.TELEPHONY_SERVICE);
    	// Any state other than idle, ringing or off-hook alike, counts as a circuit-switched call
    	// in progress and leads to rejection.
    	boolean csCallFlag = true;
		if (tManager.getCallState() == TelephonyManager.CALL_STATE_IDLE) {
			csCallFlag = false;
    	}
    	
    	if(csCallFlag)
    	{
    		// Gives this worker thread its own Looper before the reject and logging calls run on
    		// it.
    		Looper.prepare();
    		
    		PhonePlusLog.logInfo("正在进行CS电话,拒接Phone+电话");
    		CallPlusManager.sessionManager.rejectCall2();
    		m_CallPlusManager.resetCallFlags();
            // The entry uses the jid and token already held in AppState with type 103, the current
            // time and zero for both trailing values; pRequest is not read on this path.
            CallLogManager.getInstance().addCallLog(AppState.lastJid, FormatUtils.normalizePhone(AppState.lastToken),
            		103, System.currentTimeMillis(),
            		0L, 0L);
    		
            AppState.isActive = false;
            
            // Calling quitSafely before loop makes loop handle only the messages already due and
            // then return, so the thread is not left blocked.
            Looper.myLooper().quitSafely();
            Looper.loop();
    		
    	}
    	else
    	{
    		//如果已启动通话界面，则需要主动关闭通话界面
            if(ActivityName.CallPlusActivity == AppState.getActivityType(AppState.currentActivity)){
            	PhonePlusLog.logInfo("通话界面处于未关闭状态，需要先关闭它");

                // Message 2023 goes to the handler registered as 1; the waits below end only once
                // AppState.currentActivity stops reporting the call screen.
                Message msg = new Message();
                msg.what = 2023;
                HandlerManager.sendMessage(1, msg);
            }
    		try{
    			//如果通话界面仍未关闭，则等待它关闭
                if(ActivityName.CallPlusActivity == AppState.getActivityType(AppState.currentActivity)){
                	PhonePlusLog.logInfo("通话界面处于未关闭状态，需要等待它关闭");
                    Thread.sleep(3000);
                }
                
    			// Polls every 500 ms with no upper bound; an interrupt ends the wait, and setup
    			// then continues anyway.
    			while(true){
    				if(!(ActivityName.CallPlusActivity == AppState.getActivityType(AppState.currentActivity))){
    					break;
    				}
    				
    				PhonePlusLog.logInfo("Wait to start callplusActivity");
    				Thread.sleep(500);
    				
    			}
    		}catch(InterruptedException e){
    			PhonePlusLog.logInfo(e.toString());
    		}
    		
    		Log.d("[ CallPlusManager ]", "解锁屏幕--------");
    		AppState.isFirstRun = false;
    		AppState.isPushEnabled = false;
    		AppState.isContactSynced = false;
    		// From here on, AppState.lastJid and lastToken describe this request, and the
    		// notification below uses lastToken.
    		AppState.lastJid = pRequest.getFrom();
    		AppState.lastToken = pRequest.getDisplayText();
    		
    		PhonePlusLog.logInfo("src_num=" + AppState.lastToken+ ";src_jid="+AppState.lastJid+"isvideo="+pRequest.getIsVideoCall());
    		// isSyncing carries the video flag here: it is true only when getIsVideoCall returns
    		// 1.
    		AppState.isSyncing = 1 == pRequest.getIsVideoCall();
    		if(AppState.isSyncing){
    			Log.d("[ CallPlusManager ]", "视频呼叫来话--------->");
    		}else{
    			Log.d("[ CallPlusManager ]", "音频呼叫来话--------->");
    		}
    		//如果自动关闭标志与将要开启的标志相同，则忽略此次请求，并重置关闭标志位
    		if(m_CallPlusManager.callClosed && m_CallPlusManager.incomingSid.equals(m_CallPlusManager.closedSid)){
    			PhonePlusLog.logInfo("在启动来电界面的过程中收到了Close消息");
    			m_CallPlusManager.callClosed = false;
    			m_CallPlusManager.closedSid = null;
    			m_CallPlusManager.incomingSid = null;
                
    		}else{
    			
    			//发送来电提醒
                m_CallPlusManager.sendIncomingNotification(AppState.lastToken);
                AppState.currentState = 1106;
                
                //启动来电界面
                m_CallPlusManager.startCallActivity2();
    		}
            
            //标记设备不为激活状态
            AppState.isActive = false;
    	}
    }

    final CallPlusManager m_CallPlusManager;
    private final SessionRequest pRequest;
}
