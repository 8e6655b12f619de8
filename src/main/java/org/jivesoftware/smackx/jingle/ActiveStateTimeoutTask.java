/*
 * Runs when the active state's timer expires. It stops that timer through the owner, then reads
 * the owner's timerType: a content-accept or content-add wait closes the video call, and any other
 * value terminates the whole session with reason code 100.
 */
package org.jivesoftware.smackx.jingle;

import java.util.TimerTask;

import org.jivesoftware.smack.util.LogUtils;

/**
 * timer task in active state.
 *
 *
 */
class ActiveStateTimeoutTask extends TimerTask {

	final JingleSessionStateActive owner;
	ActiveStateTimeoutTask(JingleSessionStateActive owner){
		this.owner = owner;
	}
    @Override
    public void run() {
        // Stopping first sets the owner's stateTimer to null, so a later startStateTimer builds a
        // fresh Timer instead of reusing this cancelled one.
        owner.stopStateTimer();
        switch (owner.timerType) {
        case JingleSessionStateActive.TIMER_CONTENT_ACCEPT: // add content accept timer
            	LogUtils.d("JingleSessionStateActive", "no content-accept coming");
                owner.session.closeVideoCall();
                break;
            case JingleSessionStateActive.TIMER_CONTENT_ADD: // caller accept add content timer
            	LogUtils.d("JingleSessionStateActive", "callee doesn't accept the content-add");
                owner.session.closeVideoCall();
                break;
            default:
            	LogUtils.e("JingleSessionStateActive", "ERROR: unknown timer type:" + owner.timerType);
                owner.session.terminateWithReason(100);
        }
    	LogUtils.i("JingleSessionStateActive", "exit timeout handler");
    }
}
