/*
 * Handles expiry of a pending state's step timer: it cancels the owner's state timer, decides
 * whether this side is caller or callee by comparing the connection's user with the session
 * initiator, then terminates the session with a reason code chosen from the owner's timerType. The
 * owner sets timerType before each startStateTimer call, so the value read here names the step
 * still awaited when the timer fired.
 */
package org.jivesoftware.smackx.jingle;

import java.util.TimerTask;

import org.jivesoftware.smack.util.LogUtils;

/**
 * Timer Handler Class
 *
 *
 */
class PendingStateTimeoutTask extends TimerTask {

    final JingleSessionStatePending owner;
	PendingStateTimeoutTask(JingleSessionStatePending owner){
		this.owner = owner;
	}
    @Override
    public void run() {
        owner.stopStateTimer();
        owner.session.getConnection();
        String me = owner.session.getConnection().getUser();
        String caller = owner.session.getInitiator();
        // A missing user or initiator leaves the role undecided, so the session ends with reason
        // 27 before any per-step code is considered.
        if (me == null || caller == null) {
            LogUtils.i("JingleSessionStatePending", "OutTimerTask  me=null||Initiator==null");
            owner.session.terminateWithReason(27);
            return;
        }
        /*caller*/
        if (me.equals(caller)) { // caller
            // Cases 1 to 6 match the caller's wait values; for example after a ringing
            // session-info the owner sets 5, so expiry here ends the call with reason 50.
            switch (owner.timerType) {
            case 1: // waiting for session-trying
                LogUtils.d("JingleSessionStatePending", "no session-trying coming");
                owner.session.terminateWithReason(52);
                break;
            case 2: // waiting for session-info
                LogUtils.d("JingleSessionStatePending", "no session-info coming");
                owner.session.terminateWithReason(18);
                break;
            case 3: // waiting for session-pushing
                LogUtils.d("JingleSessionStatePending", "no session-pushing coming");
                owner.session.terminateWithReason(53);
                break;
            case 4: // waiting for session-online
                LogUtils.d("JingleSessionStatePending", "no session-online coming");
                owner.session.terminateWithReason(20);
                break;
            case 5: // waiting for transport-info
                LogUtils.d("JingleSessionStatePending", "no transport-info coming");
                owner.session.terminateWithReason(50);
                break;
            case 6: // waiting for session-accept
                LogUtils.d("JingleSessionStatePending", "no session-accept coming");
                owner.session.terminateWithReason(19);
                break;
            default:
                LogUtils.e("JingleSessionStatePending", "ERROR: unknown timer type");
                owner.session.terminateWithReason(100);
            }
        } // callee
        else {
            // 7 is the value onEnter sets for the callee; any other value ends the session with
            // reason 100.
            if (owner.timerType == 7) { // waiting for the callee to accept
                LogUtils.d("JingleSessionStatePending", "called doesn't accept the incoming call.");
                owner.session.terminateWithReason(21);
            }
            else {
                LogUtils.e("JingleSessionStatePending", "ERROR: unknown timer type");
                owner.session.terminateWithReason(100);
            }
        }
        LogUtils.i("JingleSessionStatePending", "exit timeout handler");
    }
};
