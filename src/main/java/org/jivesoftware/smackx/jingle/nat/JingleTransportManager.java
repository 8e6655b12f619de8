/*
 * Wraps the resolver a subclass chooses with lazy initialization. m asks l for the resolver and
 * calls initialize only while isInitialized is false, so repeated calls reuse a ready resolver. A
 * null from l is passed back unchanged.
 */
package org.jivesoftware.smackx.jingle.nat;

import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smackx.jingle.JingleSession;

/**
 * Hands out the transport resolver of a content for a session.
 */
public abstract class JingleTransportManager {

	public JingleTransportManager() {
	}

	/**
	 * The initialized resolver for the session.
	 */
	public TransportResolver m(JingleSession session) throws XMPPException {
		TransportResolver resolver = l(session);
		if (resolver != null && !resolver.isInitialized()) {
			resolver.initialize();
		}
		return resolver;
	}

	/**
	 * The resolver to use for the session.
	 */
	protected abstract TransportResolver l(JingleSession session) throws XMPPException;
}
