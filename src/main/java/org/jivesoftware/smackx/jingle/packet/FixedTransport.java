/*
 * Sets the raw-udp namespace on JingleCandidate; no attributes of its own are added here.
 */
package org.jivesoftware.smackx.jingle.packet;

/**
 * The raw-UDP transport: fixed candidates, no user fragment or password.
 */
public class FixedTransport extends JingleCandidate {

	public static final String NAMESPACE = "urn:xmpp:jingle:transports:raw-udp:1";

	public FixedTransport() {
		setNamespace(NAMESPACE);
	}
}
