package org.jivesoftware.smackx.jingle.listeners;

import org.jivesoftware.smackx.jingle.h;

/**
 * Told of each Jingle session the manager creates.
 */
public interface a_2 extends JingleEventListener {

	/** A session was created. */
	void j(h session);
}
