/*
 * Serializes an ICE-UDP candidate. An ICECandidate gets the full ICE attribute set; any other
 * TransportCandidate gets only generation, ip and port.
 */
package org.jivesoftware.smackx.jingle.packet;

import org.jivesoftware.smackx.jingle.nat.ICECandidate;
import org.jivesoftware.smackx.jingle.nat.TransportCandidate;

/**
 * A candidate of the ICE-UDP transport.
 */
public class ICEUdpTransportCandidate extends TransportCandidate2 {

	public ICEUdpTransportCandidate(TransportCandidate candidate) {
		super(candidate);
	}

	@Override
	protected String getChildElements() {
		StringBuilder buf = new StringBuilder();
		TransportCandidate c = transportCandidate;
		// The else branch lets a plain candidate, such as a Fixed one, still produce a minimal
		// entry.
		if (c instanceof ICECandidate) {
			ICECandidate ice = (ICECandidate) c;
			// Numbers pass through String.valueOf, so an unset component, port or priority prints
			// as 0.
			appendAttribute(buf, "component", String.valueOf(ice.getComponentid()));
			appendAttribute(buf, "foundation", ice.getFoundation());
			appendAttribute(buf, "generation", String.valueOf(ice.getGeneration()));
			appendAttribute(buf, "id", ice.getId());
			appendAttribute(buf, "ip", ice.getIp());
			appendAttribute(buf, "network", String.valueOf(ice.getNetwork()));
			appendAttribute(buf, "port", String.valueOf(ice.getPort()));
			appendAttribute(buf, "priority", String.valueOf(ice.getPriority()));
			appendAttribute(buf, "protocol", ice.getStrProtocol());
			appendAttribute(buf, "type", ice.getType());
			// getLocalIp falls back to the candidate's own ip, so rel-addr equals ip when no local
			// address is set.
			appendAttribute(buf, "rel-addr", ice.getLocalIp());
			appendAttribute(buf, "rel-port", String.valueOf(ice.getRelPort()));
		} else {
			appendAttribute(buf, "generation", String.valueOf(c.getGeneration()));
			appendAttribute(buf, "ip", c.getIp());
			appendAttribute(buf, "port", String.valueOf(c.getPort()));
		}
		return buf.toString();
	}
}
