package org.jivesoftware.smackx.jingle;

import org.jivesoftware.smackx.jingle.packet.JingleError;

import org.jivesoftware.smack.XMPPException;

/**
 * A JingleException is raised when a jingle negotiator or session has experienced a jingle error. When raising a
 * JingleException, the cause of the error can be attached to the exception.
 */
public class JingleException extends XMPPException
{
    
    /**
     * This is null when the exception was built with the no-argument or message constructor. Only
     * the typed constructor sets it.
     */
    private final JingleError jingleError;
    
    /**
     * Creates a new JingleException.
     */
    public JingleException()
    {
        super();
        jingleError = null;
    }
    
    /**
     * Creates a new JingleException with a description of the exception.
     * 
     * @param message description of the exception.
     */
    public JingleException(final String message)
    {
        super(message);
        this.jingleError = null;
    }
    
    /**
     * Creates a new Jingle Exception carrying a typed Jingle error.
     * 
     * @param jingleError the typed Jingle error
     */
    public JingleException(final JingleError jingleError)
    {
        // No message is passed to the superclass here, so the cause is available only through
        // getJingleError.
        this.jingleError = jingleError;
    }
    
    /**
     * Returns the Jingle error causing this exception to be thrown.
     * 
     * @return the typed Jingle error causing the exception or null if a message was only providen in the
     *         constructor.
     */
    public JingleError getJingleError()
    {
        return jingleError;
    }
}
