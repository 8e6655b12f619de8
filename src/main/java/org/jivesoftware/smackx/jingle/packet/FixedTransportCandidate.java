/*
 * Serializes a raw-UDP candidate from the wrapped TransportCandidate. getChildElements emits the
 * generation, ip, name and port attributes in that order through appendAttribute, with the numbers
 * converted by String.valueOf.
 */
package org.jivesoftware.smackx.jingle.packet;

import org.jivesoftware.smackx.jingle.nat.TransportCandidate;

/**
 * A candidate of the raw-UDP transport.
 */
public class FixedTransportCandidate extends TransportCandidate2 {

	public FixedTransportCandidate(TransportCandidate candidate) {
		super(candidate);
	}

	@Override
	protected String getChildElements() {
		StringBuilder buf = new StringBuilder();
		appendAttribute(buf, "generation", String.valueOf(transportCandidate.getGeneration()));
		appendAttribute(buf, "ip", transportCandidate.getIp());
		appendAttribute(buf, "name", transportCandidate.getName());
		appendAttribute(buf, "port", String.valueOf(transportCandidate.getPort()));
		return buf.toString();
	}
}
