package org.jivesoftware.smackx.jingle;

import java.util.Timer;
import java.util.TimerTask;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.LogUtils;
import org.jivesoftware.smackx.jingle.packet.JingleError;
import org.jivesoftware.smackx.jingle.packet.JinglePacket;

/**
 * Jingle Active State
 *
 */
public class JingleSessionStateActive extends JingleSessionState
{
    /**
     * log
     */
    private static final String TAG = "JingleSessionStateActive";

    /**
     * state timer
     */
    public Timer stateTimer;

    /**
     * These are the timerType values. With the default 0, onEnter starts no timer, and any other
     * value reaching ActiveStateTimeoutTask terminates the session.
     */
    public static final int TIMER_CONTENT_ACCEPT = 1;
    public static final int TIMER_CONTENT_ADD = 2;


    /**
     * timer type
     */
    public int timerType;
    
    /**
     * timerType starts at 0, so setTimerType must be called before onEnter if a timer is wanted.
     */
    protected JingleSessionStateActive() {
        timerType = 0;
        stateTimer = null;
    }

    /**
     * start state timer
     *
     * @param timeout timeout in milliseconds
     * @param timerTask TimerTask do when timeout
     */
    public void startStateTimer(long timeout, TimerTask timerTask) {
        LogUtils.i(TAG, "stateTimerBegin");
        // Only one timer runs at a time. The old one is cancelled first so its task cannot fire
        // after a restart.
        if (stateTimer != null) {
            stateTimer.cancel();
            stateTimer = null;
        }
        // A new Timer is made each time because a cancelled java.util.Timer cannot schedule again.
        stateTimer = new Timer();
        /*register timer task*/
        stateTimer.schedule(timerTask, timeout);
    }

    /**
     * stop state timer
     */
    public void stopStateTimer() {
        LogUtils.i(TAG, "stopStateTimer");
        if (stateTimer != null) {
            stateTimer.cancel();
            stateTimer = null;
        }
    }

    /**
     * Jingle call failed, need stop timer
     */
    public void stopTimers() {
        stopStateTimer();
    }

    @Override
    public void onEnter()
    {
        // If this connection check fails, the session is terminated and no timer is started.
        if(!session.getConnection().isConnected()){
            session.terminateWithReason(27);
            return;
        }
        
        if(timerType == TIMER_CONTENT_ACCEPT) {
            startStateTimer(JingleConfiguration.getCallerWaitContentAcceptTimeout(), new ActiveStateTimeoutTask(this));
        } else if(timerType == TIMER_CONTENT_ADD) {
            // The content-add wait uses the callee user-accept timeout.
            startStateTimer(JingleConfiguration.getCalleeWaitUserAcceptTimeout(), new ActiveStateTimeoutTask(this));
        }
    }

    @Override
    public void onExit()
    {
    }

    @Override
    public IQ processPacket(JingleSession session, JinglePacket packet, JingleAction actionEnum)
    {
        // The content handlers' results are assigned to ret, so they and the default branch
        // produce a reply.
        IQ ret = null;
        switch(actionEnum){
            case CONTENT_ADD:
                ret = onContentAdd(session, packet);
                break;
            case CONTENT_ACCEPT:
                ret = onContentAccept(session, packet);
                break;
            case CONTENT_REJECT:
                ret = onContentReject(session, packet);
                break;
            case CONTENT_REMOVE:
                ret = onContentRemove(session, packet);
                break;
            case TRANSPORT_INFO:
            case SESSION_INFO:
            case CONTENT_MODIFY:
            case SESSION_ACCEPT:
                // ignore transport-info when call is established.
                // ignore session-info when call is established.
                // ignore content-modify
                // ignore session-accept
                break;
            case SESSION_TERMINATE:
                onSessionTerminate(session, packet);
                break;
            default:
                // Actions not listed get an unsupported-action error, including pending-only ones
                // such as SESSION_TRYING.
                ret = session.createErrorReply(packet, JingleError.UNSUPPORTED_ACTION);
                break;
        }
        return ret;
    }
    
    private IQ onSessionTerminate(JingleSession session, JinglePacket packet) {
    	
        // The terminate reason is passed to the session, and no result IQ is returned.
        session.handleReasonWrapper(packet.getReason());
        /*do not send result*/
        return null;
    }

    private IQ onContentAdd(JingleSession session, JinglePacket packet) {
    	
    	IQ result = session.createResultPacket(packet);
    	
        session.receiveAddContentRequest(packet);
        return result;
    }

    private IQ onContentAccept(JingleSession session, JinglePacket packet) {
    	
        LogUtils.i(TAG, "receive content-accept, via = " + packet.getVia());
        
        // The timer is stopped first so the content-accept timeout cannot close the video call
        // after the accept has arrived.
        stopStateTimer();
        IQ result = session.createResultPacket(packet);
        session.receiveVideoContentAccept(packet);
        
        return result;
    }

    private IQ onContentReject(JingleSession session, JinglePacket packet) {
    	
    	IQ result = session.createResultPacket(packet);
    	session.receiveContentReject(packet);
    	
        return result;
    }

    private IQ onContentRemove(JingleSession session, JinglePacket packet)
    {
    	IQ result = session.createResultPacket(packet);
    	session.receiveContentRemove(packet);
        return result;
    }

    /**
     * field accessor method
     * @return timerType
     */
    public int getTimerType()
    {
        return timerType;
    }
    
    /**
     * field accessor method
     * @param timerType timerType
     */
    public void setTimerType(int timerType)
    {
        this.timerType = timerType;
    }
}
