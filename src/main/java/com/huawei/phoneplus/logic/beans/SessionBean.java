/*
 * Holds one session's key, account, host, timing, state, error code and sequence, and drives a
 * heartbeat through a TickTimer. Each constructor call starts a LooperThread that stores a new
 * timer in the static handler field, so all instances share the timer created last. Ticks arrive
 * in onTick and go to CallPlusManager.notifyCallTypeChanged.
 */
package com.huawei.phoneplus.logic.beans;

import android.util.Log;

import com.huawei.phoneplus.logic.call.CallPlusManager;
import com.huawei.phoneplus.logic.call.TickListener;
import com.huawei.phoneplus.logic.call.TickTimer;
import com.huawei.phoneplus.protocol.service.SessionInfo;
import com.huawei.phoneplus.util.PhonePlusLog;

public class SessionBean implements TickListener, Cloneable{

	private String sessionKey;

	private String account;

	private String host;

	public SessionInfo sessionInfo;

	private long startTime = 0;

	private int state = 0;

	private int errorCode = 0;

	private long lastHeartbeat = 0;

	private long retryTime = 0;
	
	public long sequence=0;
	
	
	/**
	 * The timer is assigned later on the new thread. When the constructor returns, handler may
	 * still be null or hold an earlier instance's timer.
	 */
	public SessionBean() {
		new LooperThread(this).start();;
	}

	public String getSessionKey() {
		return sessionKey;
	}
	public void setSessionKey(String sessionKey) {
		this.sessionKey = sessionKey;
	}
	public String getAccount() {
		return account;
	}
	public void setAccount(String account) {
		this.account = account;
	}
	public long getStartTime() {
		return startTime;
	}
	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}
	
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
	public int getErrorCode() {
		return errorCode;
	}
	public void setErrorCode(int error) {
		this.errorCode = error;
	}
	public long getLastHeartbeat() {
		return lastHeartbeat;
	}
	public void setLastHeartbeat(long lastTime) {
		this.lastHeartbeat = lastTime;
	}
	public long getRetryTime() {
		return retryTime;
	}
	public void setRetryTime(long retryTime) {
		this.retryTime = retryTime;
	}
	public long getSequence(){
		return sequence;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	@Override
	public Object clone() {
		return copy();
	}

	// created on the LooperThread so its callbacks run on that looper
	static volatile TickTimer handler;
	
	public void startHeartbeat(){
		// Reading the volatile field once keeps the null check and the call on the same timer even
		// if another thread replaces it. With no timer yet, the call does nothing.
		TickTimer timer = handler;
		if(timer != null)
			timer.reset();
	}
	
	public void stopHeartbeat(){
		TickTimer timer = handler;
		if(timer != null)
			timer.stop();
	}
	
	@Override
	public void onTick(long milis) {
		CallPlusManager.notifyCallTypeChanged(milis);
	}
	
	/**
	 * Makes a shallow copy through Object.clone. The copy shares sessionInfo and the static timer,
	 * and no new LooperThread starts because no constructor runs. The class implements Cloneable,
	 * so the null-returning catch path is not reached.
	 */
	public SessionBean copy() {
		SessionBean sessionBean = null;
		try {
			sessionBean = (SessionBean) super.clone();

		} catch (CloneNotSupportedException e) {
			PhonePlusLog.logError(7, this, Log.getStackTraceString(e));
		}
		return sessionBean;
	}
}
