package org.jivesoftware.smackx.jingle.listeners;

import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smackx.jingle.nat.TransportCandidate;

/**
 * Listener gets notified in case of certain communication events, like success or failure
 * of transport-candidates this client has.
 * 
 */
public interface TransportListener extends JingleEventListener {
	/**
	 * Signals that a new transport-candidate has been added.
	 * 
	 * @param jingleTransportCandidate
	 */
	public void onCandidateAdded(TransportCandidate jingleTransportCandidate);
	
	/**
	 * Notifies of the failure of a single TransportCandidate.
	 * 
	 * @param id
	 * @param message
	 */
	public void onTransportFailed(int id, String message);
	
	/**
	 * Notifies user of a forced reset because of incompatibilities between transport-candidates.
	 *  
	 * @param id
	 * @param message
	 */
	public void onTransportReset(int id, String message);

	/**
	 * Notifies of an exception along the way.
	 * 
	 * @param exception
	 */
	public void onTransportException(XMPPException exception);
}
