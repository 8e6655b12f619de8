package org.jivesoftware.smackx.jingle;

import com.huawei.phoneplus.xmpp.call.nat.ICETokenAuth;

import org.jivesoftware.smack.util.LogUtils;
import org.jivesoftware.smackx.jingle.listeners.JingleSessionEventListener;
import org.jivesoftware.smackx.jingle.packet.JinglePacket;

/**
 * <code>JingleSessionRequest</code>
 *
 */
public class JingleSessionRequest
{

    /**
     * Besides looking up sessions, this negotiator is the lock that setup, acceptance and
     * rejection all take, so those steps never interleave for requests sharing one negotiator.
     */
    private final JingleManager jingleManager;
    
    
    /**
     * Logger  
     */
    private static final String TAG = "JingleSessionRequest";

    /**
     * The <code>JinglePacket</code> that has initiated this
     * <code>JingleSessionRequest</code>.
     */
    private final JinglePacket jinglePacket;

    /**
     * Initializes a new <code>JingleSessionRequest</code> from the given
     * <code>JinglePacket</code>.
     *
     * @param jingleManager the manager used to look up and lock sessions
     * @param jinglePacket the <code>JinglePacket</code> that has initiated the
     * new <code>JingleSessionRequest</code>
     */
    public JingleSessionRequest(JingleManager jingleManager,JinglePacket jinglePacket)
    {
        this.jingleManager = jingleManager;
        this.jinglePacket = jinglePacket;
    }

    /**
     * Returns the name of the jingle packet sender JID
     * @return The name of the jingle packet sender JID
     */
    public String getFrom()
    {
        return jinglePacket.getFrom();
    }

    /**
     * Returns the session ID ("sid" attribute) of the
     * Jingle packet that originated this Jingle session request.
     * @return The session ID ("sid" attribute) of the
     * Jingle packet that originated this Jingle session request.
     */
    public String getSessionID()
    {
        return jinglePacket.getSid();
    }

    /**
     * Returns the Jingle packet
     * @return The Jingle packet
     */
    public JinglePacket getJinglePacket()
    {
        return jinglePacket;
    }

    /**
     * Sets up the given session for this session request.
     *
     * @param jingleSession - the session to set up
     * @param eventListener - the listener for session events
     * @return the session, or null if no ICE user id is available.
     */
    public synchronized JingleSession initiateSession(JingleSession jingleSession, JingleSessionEventListener eventListener)
    {
        // The method holds this request's monitor and then the manager's. The second lock also
        // orders this against other requests that use the same manager.
        synchronized(jingleManager){
            jingleSession.setSid(getSessionID());
            jingleSession.addPacketListener();
            jingleSession.addListener(eventListener);
            jingleSession.setCallType(JingleSession.CALL_TYPE_CALLEE);
            
            // These events are recorded before the ICE user check, so they are logged even when
            // the session is terminated just after.
            jingleSession.getStatistics().setEventOccurredTime("session-initiate1", "success");
            jingleSession.getStatistics().setEventOccurredTime("session-begin", "success");
            
            // With no ICE user id, no content negotiator is added. The session is terminated and
            // the caller gets null instead of the session.
            if(ICETokenAuth.instance.getUserID() == null) {
                LogUtils.e(TAG,"ICETokenAuth.getUserId() == null");
                jingleSession.terminateWithReason(55);
                return null;
            }

            // The content negotiator is built from the initiating packet only after sid, packet
            // listener, listener and call type are set.
            jingleSession.handleIncomingIq(this.getJinglePacket());
                   
            return jingleSession;   
        }
    }

    /**
     * Terminates the session already created for this request.
     * @param eventListener - the listener for session events
     */
    public synchronized void notifyAcceptance(JingleSessionEventListener eventListener)
    {
        synchronized(jingleManager) {
            // The lookup may return null when no session exists for this request, and then nothing
            // is terminated.
            JingleSession session = jingleManager.getSessionForRequest(this);
            if(session != null){
                session.setSid(getSessionID());
                session.addListener(eventListener);
                session.terminateWithReason(25);
            }
        }
    }

    /**
     * Rejects the session of this request.
     * @param session - the session, or null if not created yet
     * @param eventListener - the listener for session events
     */
    public synchronized void rejectSession(JingleSession session, JingleSessionEventListener eventListener)
    {
        synchronized(jingleManager) {
            // With no session supplied, the one the negotiator holds for this request is used.
            // This request's sid and listener are set on it before it is terminated.
            if(session == null) {
                LogUtils.i(TAG, "Session not created yet when reject.");
                JingleSession lastSession = jingleManager.getSessionForRequest(this);
                if(lastSession != null){
                    lastSession.setSid(getSessionID());
                   lastSession.addListener(eventListener);
                    lastSession.terminateWithReason(17);
                }
            } else {
                // A supplied session is terminated as it is; its sid and listener are not changed.
                session.terminateWithReason(17);
            }
        }
    }
}
