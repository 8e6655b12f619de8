package org.jivesoftware.smackx.jingle.listeners;

import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smackx.jingle.h;
import org.jivesoftware.smackx.jingle.media.PayloadType;
import org.jivesoftware.smackx.jingle.nat.TransportCandidate;

/**
 * Listener notified of session events like incoming requests,
 * progress in ongoing sessions, and also errors on various stages.
 * 
 */
public interface JingleSessionEventListener extends JingleEventListener {
	
	/**
	 * Notifies of a session request.
	 * 
	 * @param jingleSession
	 */
	public void sessionRequested(h jingleSession);
	
	/**
	 * Notifies that this session has been declined.
	 * 
	 * @param jingleSession
	 */
	public void sessionDeclined(final String message, h jingleSession);
	
	/**
	 * All good. Notes transport-candidate selection and payload-type selection.
	 * 
	 * @param jingleSession
	 */
	public void sessionEstablished(PayloadType pt, TransportCandidate t1,
			TransportCandidate t2, h jingleSession);

	/**
	 * Signals an ongoing *media communication.
	 * 
	 * @param jingleSession
	 */
	public void sessionMediaReceived(h jingleSession, String participant);

    /**
     * Signals that a participant asks to add video to the session.
     */
    void sessionAddVideoCall(h jingleSession, String participant);

    /**
     * Signals that video has been added to the session.
     */
    void sessionAddVideoEstablished(h jingleSession);

    /**
     * Signals that the video part of the session has been closed.
     */
    void sessionVideoCallClosed(int reason, h session);

    /**
     * Signals that adding video to the session has been rejected.
     */
    void onVideoCallRejected(int reason, h session);

	/**
	 * Notifies the call that it is being rung at the other end.
	 * 
	 * @param jingleSession
	 */
	public void sessionRingingBack(h jingleSession);

	/**
	 * Notifies the call that the callee is busy at the other end.
	 * 
	 * @param jingleSession
	 */
	public void sessionBusy(h jingleSession);
	
	/**
	 * Signals that the session is now being closed.
	 * 
	 * @param jingleSession
	 */
	public void sessionClosing(int reason,h jingleSession);

	/**
	 * Signals the end of a jingle session.
	 * 
	 * @param jingleSession
	 */
	public void sessionClosed(int reason, h jingleSession);

	/**
	 * Notifies an error along the way. The Exception is there to help determine
	 * what went wrong exactly.
	 * 
	 * @param exception
	 * @param jingleSession
	 */
	public void sessionClosedOnError(XMPPException exception, h jingleSession);
	
	/**
	 * Notifies that the session has been redirected.
	 */
	public void sessionRedirected(String sid, h session);

}
