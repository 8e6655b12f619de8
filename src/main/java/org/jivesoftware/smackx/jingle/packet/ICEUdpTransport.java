/*
 * Sets the ice-udp namespace and adds ufrag and pwd attributes taken from the first candidate's
 * username and password. With no candidates, or a first entry without a media transport, the
 * attribute string is empty. Later candidates are never consulted, so all candidates are taken to
 * share the first one's credentials.
 */
package org.jivesoftware.smackx.jingle.packet;

import org.jivesoftware.smackx.jingle.nat.TransportCandidate;

/**
 * The ICE-UDP transport: its candidates share the user fragment and
 * password written on the transport element.
 */
public class ICEUdpTransport extends JingleCandidate {

	public static final String NAMESPACE = "urn:xmpp:jingle:transports:ice-udp:1";

	public ICEUdpTransport() {
		setNamespace(NAMESPACE);
	}

	@Override
	protected String getAttributes() {
		StringBuilder buf = new StringBuilder();
		synchronized (candidates) {
			if (!candidates.isEmpty()) {
				TransportCandidate first = candidates.get(0).getMediaTransport();
				if (first != null) {
					TransportCandidate2.appendAttribute(buf, "ufrag", first.getUsername());
					TransportCandidate2.appendAttribute(buf, "pwd", first.getPassword());
				}
			}
		}
		return buf.toString();
	}
}
