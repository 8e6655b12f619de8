package org.jivesoftware.smackx.jingle.listeners;

import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smackx.jingle.JingleSession;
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
	public void sessionRequested(JingleSession jingleSession);
	
	/**
	 * Notifies that this session has been declined.
	 * 
	 * @param jingleSession
	 */
	public void sessionDeclined(final String message, JingleSession jingleSession);
	
	/**
	 * All good. Notes transport-candidate selection and payload-type selection.
	 * 
	 * @param jingleSession
	 */
	public void sessionEstablished(PayloadType pt, TransportCandidate t1,
			TransportCandidate t2, JingleSession jingleSession);

	/**
	 * Signals an ongoing *media communication.
	 * 
	 * @param jingleSession
	 */
	public void sessionMediaReceived(JingleSession jingleSession, String participant);

    /**
     * Signals that a participant asks to add video to the session.
     */
    void sessionAddVideoCall(JingleSession jingleSession, String participant);

    /**
     * Signals that video has been added to the session.
     */
    void sessionAddVideoEstablished(JingleSession jingleSession);

    /**
     * Signals that the video part of the session has been closed.
     */
    void sessionVideoCallClosed(int reason, JingleSession session);

    /**
     * Signals that adding video to the session has been rejected.
     */
    void onVideoCallRejected(int reason, JingleSession session);

	/**
	 * Notifies the call that it is being rung at the other end.
	 * 
	 * @param jingleSession
	 */
	public void sessionRingingBack(JingleSession jingleSession);

	/**
	 * Notifies the call that the callee is busy at the other end.
	 * 
	 * @param jingleSession
	 */
	public void sessionBusy(JingleSession jingleSession);
	
	/**
	 * Signals that the session is now being closed.
	 * 
	 * @param jingleSession
	 */
	public void sessionClosing(int reason,JingleSession jingleSession);

	/**
	 * Signals the end of a jingle session.
	 * 
	 * @param jingleSession
	 */
	public void sessionClosed(int reason, JingleSession jingleSession);

	/**
	 * Notifies an error along the way. The Exception is there to help determine
	 * what went wrong exactly.
	 * 
	 * @param exception
	 * @param jingleSession
	 */
	public void sessionClosedOnError(XMPPException exception, JingleSession jingleSession);
	
	/**
	 * Notifies that the session has been redirected.
	 */
	public void sessionRedirected(String sid, JingleSession session);

}
