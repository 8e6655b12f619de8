package org.jivesoftware.smackx.jingle.listeners;

/**
 * A listener to notify the session-initiator
 * about the current status at the callie's end.
 * Used for maintaining modifying call state.
 * 
 */
public interface CallStatusListener extends JingleEventListener {
	/**
	 * Signals that the callie is busy on another call.
	 */
	public void onBusy();
	
	/**
	 * Signals that the call has been placed on hold.
	 */
	public void onHold();
	
	/**
	 * Signals a mute-request.
	 */
	public void onMute();
	
	/**
	 * Signals that this call has been queued.
	 */
	public void onQueued();
	
	/**
	 * Signals that the callie is actually being rung.
	 */
	public void onRinging();

}
