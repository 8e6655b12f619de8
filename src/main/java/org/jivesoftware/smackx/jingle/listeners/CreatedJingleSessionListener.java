package org.jivesoftware.smackx.jingle.listeners;

import org.jivesoftware.smackx.jingle.JingleSession;

/**
 * Told of each Jingle session the manager creates.
 */
public interface CreatedJingleSessionListener extends JingleEventListener {

	/** A session was created. */
	void sessionCreated(JingleSession session);
}
