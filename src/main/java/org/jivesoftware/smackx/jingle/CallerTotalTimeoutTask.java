/*
 * Fires when a pending state's caller total timer expires: it clears that timer through the owner,
 * then terminates the owner's session with reason code 19.
 */
package org.jivesoftware.smackx.jingle;

import java.util.TimerTask;

import org.jivesoftware.smack.util.LogUtils;

/**
 * callerTotalTimerTask
 *
 *
 */
class CallerTotalTimeoutTask extends TimerTask {

	final JingleSessionStatePending owner;
	CallerTotalTimeoutTask(JingleSessionStatePending owner){
		this.owner = owner;
	}

    @Override
    public void run() {
    	LogUtils.i("JingleSessionStatePending", "callerTotalTimerTask run");
        owner.stopCallerTotalTimer();
        owner.session.terminateWithReason(19);
    }
}
