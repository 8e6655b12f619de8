package org.jivesoftware.smackx.jingle.listeners;

import org.jivesoftware.smackx.jingle.h;

/**
 * Told of each Jingle session the manager creates.
 */
public interface CreatedJingleSessionListener extends JingleEventListener {

	/** A session was created. */
	void sessionCreated(h session);
}
