/*
 * Drives call setup before the session is accepted. On entry the caller starts a per-step state
 * timer plus an overall total timer, while the callee starts one timer waiting for its user to
 * accept. processPacket routes each Jingle action to a handler; most caller handlers stop the step
 * timer, store the next awaited step in timerType and restart the timer with that step's timeout,
 * so PendingStateTimeoutTask can map an expiry to a reason code. The caller path runs
 * session-trying, ringing session-info, transport-info, then session-accept; the push path goes
 * through session-pushing and session-online, which resends session-initiate and starts over.
 */
package org.jivesoftware.smackx.jingle;

import java.util.Timer;
import java.util.TimerTask;

import android.text.TextUtils;

import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.LogUtils;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.jingle.packet.JinglePacket;

/**
 * the class which represents jingle session pending state
 *
 */
public class JingleSessionStatePending extends JingleSessionState
{
	/**
	 * logger
	 */
    private static final String TAG = "JingleSessionStatePending";

    /**
     * stateTimer if in state pending
     */
    public Timer stateTimer;

    /**
     * for caller, session begin to this moment, if not all needed XMPP reply
     * received, terminate the session. timerType: 1.session_trying 2.session_info
     * 3.session_pushing 4.session_online 5.transport-info 6.session-accept
     */
    public Timer callerTotalTimer;

    /**
     * timer type
     */
    int timerType;
    
    // session state
    private static final int WAIT_SESSION_TRYING = 1;
    /**
     * These values are matched as literal numbers in PendingStateTimeoutTask, so any change here
     * must be made there too; 1 to 6 are caller steps and 7 is the callee's wait.
     */
    private static final int WAIT_SESSION_INFO = 2;
    private static final int WAIT_SESSION_PUSHING = 3;
    private static final int WAIT_SESSION_ONLINE = 4;
    private static final int WAIT_TRANSPORT_INFO = 5;
    private static final int WAIT_SESSION_ACCEPT = 6;
    private static final int WAIT_CALLEE_ACCEPT = 7;
    
    /**
     * timerType 0 is not one of the wait values; onEnter sets a real one before it starts any
     * timer.
     */
    protected JingleSessionStatePending(){
        timerType = 0;
        stateTimer = null;
        callerTotalTimer = null;
    }

    /**
     * start state timer
     *
     * @param timeout timeout in milliseconds
     * @param timerTask TimerTask do when timeout
     */
    public void startStateTimer(long timeout, TimerTask timerTask) {
        LogUtils.i(TAG, "stateTimerBegin");
        // Each Timer has its own background thread, so the previous one is cancelled before being
        // replaced, leaving at most one step task scheduled.
        if (stateTimer != null) {
            stateTimer.cancel();
            stateTimer = null;
        }
        // A new Timer is needed every time because a cancelled Timer cannot schedule tasks again.
        stateTimer = new Timer();
        /*register timer task*/
        stateTimer.schedule(timerTask, timeout);
    }

    /**
     * stop state timer
     */
    public void stopStateTimer() {
        LogUtils.i(TAG, "stopStateTimer");
        // Does nothing when no timer exists, so handlers call it without checking first.
        if (stateTimer != null) {
            stateTimer.cancel();
            stateTimer = null;
        }
    }

    /**
     * start callerTotalTimer timer
     *
     * @param timeout timeout in milliseconds
     * @param timerTask TimerTask do when timeout
     */
    public void startCallerTotalTimer(long timeout, TimerTask timerTask) {
        LogUtils.i(TAG, "startCallerTotalTimer");
        if (callerTotalTimer != null) {
            callerTotalTimer.cancel();
            callerTotalTimer = null;
        }
        // Kept apart from stateTimer so the overall setup limit keeps running while the step timer
        // is restarted at each step.
        callerTotalTimer = new Timer();
        callerTotalTimer.schedule(timerTask, timeout);
    }

    /**
     * stop callerTotalTimer
     */
    public void stopCallerTotalTimer() {
        LogUtils.i(TAG, "stopCallerTotalTimer");
        if (callerTotalTimer != null) {
            callerTotalTimer.cancel();
            callerTotalTimer = null;
        }
    }

    /**
     * Jingle call failed, need stop timers
     */
    public void stopTimers() {
        // Called by onSessionAccept here so neither timer can fire once setup has completed.
        stopStateTimer();
        stopCallerTotalTimer();
    }

    @Override
    public void onEnter()
    {
        // Without a connection no setup packets can be exchanged, so the session ends with reason
        // 27 and no timer starts.
        if(!session.getConnection().isConnected()){
            session.terminateWithReason(27);
            return;
        }
        
        // The caller is the side whose getConnection().getUser() equals the session initiator. Only the
        // caller runs the total timer.
        if(session.getConnection().getUser().equals(session.getInitiator())) { // caller
            // The step timer waits for session-trying while the total timer bounds the whole
            // setup; whichever fires first ends the call, with reason 52 or 19 respectively.
            timerType = WAIT_SESSION_TRYING;
            startStateTimer(JingleConfiguration.getCallerWaitSessionTryingTimeout(), new PendingStateTimeoutTask(this));
            startCallerTotalTimer(JingleConfiguration.getCallerSessionTotalTimeout(), new CallerTotalTimeoutTask(this));
        }
        else {  // callee
            // Expiry of this timer ends the callee's session with reason 21.
            timerType = WAIT_CALLEE_ACCEPT;
            startStateTimer(JingleConfiguration.getCalleeWaitUserAcceptTimeout(), new PendingStateTimeoutTask(this));
        }
    }

    @Override
    public void onExit()
    {
    }

    @Override
    public IQ processPacket(JingleSession session, JinglePacket packet, JingleAction actionEnum)
    {
        IQ ret = null;
        switch(actionEnum){
            case SESSION_TRYING:
                ret = onSessionTrying(session, packet);
                break;
            case SESSION_INFO:
            	// Statistics are stamped on arrival, before the handler runs, so they are recorded
            	// even when the handler ignores the packet.
            	session.getStatistics().setEventOccurredTime("session-info", "success");	
                ret = onSessionInfo(session, packet);
                break;
            case SESSION_OFFLINE:
                ret = onSessionOffline(session, packet);
                break;
            case SESSION_PUSHING:
            	session.getStatistics().setEventOccurredTime("session-pushing", "success");
                ret = onSessionPushing(session, packet);
                break;
            case SESSION_ONLINE:
            	session.getStatistics().setEventOccurredTime("session-online", "success");
                ret = onSessionOnline(session, packet);
                break;
            case SESSION_TERMINATE:
                ret = onSessionTerminate(session, packet);
                break;
            case TRANSPORT_INFO:
            	session.getStatistics().setEventOccurredTime("transport-info", "success");
                ret = onTransportInfo(session, packet);
                break;
            case SESSION_ACCEPT:
            	session.getStatistics().setEventOccurredTime("session-accept", "success");
                ret = onSessionAccept(session, packet);
                break;
            case CONTENT_MODIFY:
                ret = onContentModify(session, packet);
                break;
            case CONTENT_ADD:
                ret = onContentAdd(session, packet);
                break;
            case CONTENT_REMOVE:
                ret = onContentRemove(session, packet);
                break;
            // Unlisted actions get a null reply here, whereas the active state answers them with
            // an unsupported-action error.
            default:
                break;
        }
        return ret;
    }

    private IQ onSessionOffline(JingleSession session, JinglePacket packet)
    {
        // The step timer is stopped before terminating so its task does not fire later against the
        // ended session.
        stopStateTimer();
        session.terminateWithReason(26);
        return null;
    }
    
    private IQ onTransportInfo(JingleSession session, JinglePacket packet)
    {
        LogUtils.i(TAG, "receive transport-info, sid = " + packet.getSid());
        
        // The caller reaches this step after ringing, while timerType is 5.
        stopStateTimer();
        // When shouldIgnoreJingle is true the packet is still parsed and dispatched; the only
        // extra step is handleAddVideoException with code 42.
        if(session.shouldIgnoreJingle(packet)) {
        	session.handleAddVideoException(42);
        }
        session.parseRemoteNetwork(packet);
		// On a negotiator failure the method returns before restarting the step timer, so no step
		// timer runs afterwards.
		try {
			session.dispatchToNegotiators(packet);
		} catch (XMPPException e) {
			LogUtils.e(TAG, "receiveTransportInfoAction exception", e);
			return null;
		}
        // The next awaited step is session-accept; expiry of this timer ends the call with reason
        // 19.
        timerType = WAIT_SESSION_ACCEPT;
        startStateTimer(JingleConfiguration.getCallerWaitSessionAcceptTimeout(), new PendingStateTimeoutTask(this));
        
        return null;
    }

    private IQ onSessionInfo(JingleSession session, JinglePacket packet)
    {        
        /*only ringing is handled*/
        if ("ringing".equals(packet.getPayloadElement().getElementName())) {
            // Any other session-info payload leaves the timer and timerType unchanged and gets a
            // null reply.
            LogUtils.i(TAG, "receive session-info(ringing)");
            
            stopStateTimer();
            String receiverVersion;
            
            // A null or empty version from the receiver leaves the session's stored version as it
            // was.
            receiverVersion = packet.getVersion();
            if (!TextUtils.isEmpty(receiverVersion)) {
                session.setVersion(receiverVersion);
            }
            // Ringing moves the caller to waiting for transport-info (type 5, expiry reason 50)
            // before notifyRingingBack runs.
            timerType = WAIT_TRANSPORT_INFO;
            startStateTimer(JingleConfiguration.getCallerWaitTransportInfoTimeout(), new PendingStateTimeoutTask(this));
            
            session.notifyRingingBack();
        }
        return null;
    }
    
    /**
     * content-modify has no effect while pending.
     */
    private IQ onContentModify(JingleSession session, JinglePacket packet) {
    	
        /*do not send result*/
        return null;
    }

    private IQ onSessionAccept(JingleSession session, JinglePacket packet)
    {
        LogUtils.i(TAG, "receive session-accept, sid = " + packet.getSid());
        // Setup is complete, so both the step and the total timers are cancelled.
        stopTimers();
        // Negotiation state is set to 1 here and reset to 0 in onSessionTerminate.
        session.setNegotiationState(1);
        session.onLocalAccept();
        // Unlike most pending handlers, this one returns a result IQ to acknowledge the accept.
        return session.createResultPacket(packet);
    }

    private IQ onSessionTrying(JingleSession session, JinglePacket packet)
    {
        LogUtils.i(TAG, "receive session-trying, via = " + packet.getVia());
        
        stopStateTimer();
        // via picks the path: "forward" waits for session-info (type 2, expiry reason 18), "push"
        // waits for session-pushing (type 3, expiry reason 53), and a null or other value ends the
        // call with reason 100.
        if(packet.getVia() != null && packet.getVia().equals("forward")){
            timerType = WAIT_SESSION_INFO;
            startStateTimer(JingleConfiguration.getCallerWaitSessionInfoTimeout(), new PendingStateTimeoutTask(this));
        } else if (packet.getVia() != null && packet.getVia().equals("push")){
            // On the push path the total timer is cancelled, so the pushing and online waits are
            // bounded only by their step timers; onSessionOnline starts it again.
            stopCallerTotalTimer();
            timerType = WAIT_SESSION_PUSHING;
            startStateTimer(JingleConfiguration.getCallerWaitSessionPushingTimeout(), new PendingStateTimeoutTask(this));
            session.setWifi(true);
        } else{
            LogUtils.e(TAG, "ERROR: incorrect \"via\" from XMPP, via = " + packet.getVia());
            session.terminateWithReason(100);
        }
        return null;
    }

    private IQ onSessionPushing(JingleSession session, JinglePacket packet)
    {
        LogUtils.i(TAG, "receive session-pushing, sid = " + packet.getSid());
        
        stopStateTimer();
        // The next awaited step is session-online (type 4, expiry reason 20).
        timerType = WAIT_SESSION_ONLINE;
        startStateTimer(JingleConfiguration.getCallerWaitSessionOnlineTimeout(), new PendingStateTimeoutTask(this));
        
        /*do not send result*/
        return null;
    }
    
    private IQ onSessionOnline(JingleSession session, JinglePacket packet)
    {
        LogUtils.i(TAG, "receive session-online, sid = " + packet.getSid());
        stopStateTimer();
        // The resend runs on its own thread, so this method goes on at once to restart both caller
        // timers as if the call had just begun.
        resendSessionInitiate(session, packet);
        timerType = WAIT_SESSION_TRYING;
        startStateTimer(JingleConfiguration.getCallerWaitSessionTryingTimeout(), new PendingStateTimeoutTask(this));
        startCallerTotalTimer(JingleConfiguration.getCallerSessionTotalTimeout(), new CallerTotalTimeoutTask(this));
        
        /*do not send result*/
        return null;
    }

    private IQ resendSessionInitiate(final JingleSession session, final JinglePacket statusPacket)
    {
        LogUtils.i(TAG, "resent session-initiate, sid = " + statusPacket.getSid());

        // The resend happens only when the status packet names the session's own responder;
        // otherwise only the log line remains.
        if(session.getResponder().equals(statusPacket.getResponder())) {
        	// Stopping negotiators and resolving candidates happen off the calling thread, so the
        	// packet handler returns without waiting for them.
        	new Thread(new Runnable(){
				@Override
				public void run() {
					session.stopContentNegotiators();
					// When applyResolvedCandidates returns false, no new session-initiate is sent.
					if(session.applyResolvedCandidates(true, null)) {
						// The isClosed check under the session's lock skips the send for a session
						// that closed while candidates were being resolved; pendingPacketId takes
						// the new packet's id before sending.
						synchronized(session){
							if(!session.isClosed()){
								JinglePacket packet = session.createSessionInitiate(false);
								String newPacketId = packet.getPacketID();
								session.pendingPacketId = newPacketId;
								packet.setPacketID(newPacketId);
								session.sendPacket(packet);
								session.getStatistics().setEventOccurredTime("session-initiate2", "success");
							}
						}
					}
				}
        	}).start();
            session.getStatistics().setEventOccurredTime("session-initiate2", "success");
        }
        return null;
    }
    
    private IQ onSessionTerminate(JingleSession session, JinglePacket packet)
    {
        LogUtils.i(TAG, "receive session-terminate, sid = " + packet.getSid());
        // Only the step timer is stopped here; the remote reason is passed on to
        // handleReasonWrapper after negotiation state goes back to 0.
        stopStateTimer();
        session.setNegotiationState(0);
        session.handleReasonWrapper(packet.getReason());
        
        // not send result
        return null;
    }

    private IQ onContentAdd(JingleSession session, JinglePacket packet) {
        LogUtils.i(TAG, "receive content-add when the session state is pending!");
        // content-add is passed to the session with no result IQ, whereas the active state returns
        // one.
        session.receiveAddContentRequest(packet);
        return null;
    }

    private IQ onContentRemove(JingleSession session, JinglePacket packet) {
        LogUtils.i(TAG, "receive content-remove when the session state is pending!");
        // content-remove while pending ends the whole session with reason 9 rather than dropping
        // one content.
        session.terminateWithReason(9);
        return null;
    }
}
