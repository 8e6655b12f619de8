package org.jivesoftware.smackx.jingle.listeners;

import org.jivesoftware.smackx.jingle.media.PayloadType;

/**
 * Listener which gets notified at selection of payloadtype
 * or rejection of all declared payloadtypes.
 * 
 */
public interface PayloadListener extends JingleEventListener {
	/**
	 * Called once a payload type common to both sides is chosen.
	 */
	public void onPayloadSelected(PayloadType commonPayload);
	
	public void onPayloadRejected(PayloadType payloadOffered);
}
