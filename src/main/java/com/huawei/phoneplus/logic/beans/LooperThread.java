/*
 * Thread that prepares a Looper, creates its session's TickTimer while that looper is current,
 * then loops until quit.
 */
package com.huawei.phoneplus.logic.beans;

import android.os.Looper;

import com.huawei.phoneplus.logic.call.TickTimer;

class LooperThread extends Thread {
	@Override
	public void run() {
		Looper.prepare();
		SessionBean.handler = new TickTimer(session);
		Looper.loop();
	}
	
	final SessionBean session;
	
	LooperThread(SessionBean sessionBean){
		session = sessionBean;
	}
}
