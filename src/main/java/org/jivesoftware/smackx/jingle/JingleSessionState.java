package org.jivesoftware.smackx.jingle;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smackx.jingle.packet.JinglePacket;

/**
 * abstract base class of all Jingle state
 *
 */
public abstract class JingleSessionState
{
    /**
     * The subclasses' onEnter and timer tasks read this field, so setSession must run before the
     * state is entered.
     */
    public JingleSession session;
    
    /**
     * A "null state" is represented by no state object at all.
     */
    public static JingleSessionState createNullState()
    {
        return null;
    }
    
    @Override
    public String toString()
    {
        // Gives the concrete subclass name, e.g. "JingleSessionStateActive", for logging.
        return getClass().getSimpleName();
    }
    
    public void setSession(JingleSession ses)
    {
        session = ses;
    }
    
    /**
     * handles a received Jingle packet in this state
     * @param session the session the packet belongs to
     * @param packet the received packet
     * @param action the action of the packet
     * @return the reply to send, or null
     */
    public abstract IQ processPacket(JingleSession session, JinglePacket packet, JingleAction action);
    
    /**
     * notify the state is changed to current state.
     */
    public abstract void onEnter();

    /**
     * notify the state is to be changed to another state.
     */
    public abstract void onExit();
    
}
