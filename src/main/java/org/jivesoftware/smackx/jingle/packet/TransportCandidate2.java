/*
 * Abstract candidate element that wraps a TransportCandidate and writes <candidate .../>, with the
 * attributes supplied by a subclass. appendAttribute is shared with JinglePacket for writing
 * optional attributes.
 */
package org.jivesoftware.smackx.jingle.packet;

import org.jivesoftware.smackx.jingle.nat.TransportCandidate;

/**
 * A candidate element of a transport: wraps the transport candidate it
 * describes and writes it as XML.
 */
public abstract class TransportCandidate2 {

	public static final String NODENAME = "candidate";

	protected final TransportCandidate transportCandidate;

	public TransportCandidate2(TransportCandidate candidate) {
		this.transportCandidate = candidate;
	}

	public TransportCandidate getMediaTransport() {
		return transportCandidate;
	}

	public String getElementName() {
		return NODENAME;
	}

	/**
	 * The attributes of the candidate element, each with a leading space.
	 */
	protected abstract String getChildElements();

	public String toXML() {
		StringBuilder buf = new StringBuilder();
		buf.append("<").append(getElementName());
		// Without a wrapped candidate, the subclass is not asked for attributes and the output is
		// just <candidate/>.
		if (transportCandidate != null) {
			buf.append(getChildElements());
		}
		buf.append("/>");
		return buf.toString();
	}

	protected static void appendAttribute(StringBuilder buf, String name, Object value) {
		if (value != null) {
			// Null values are skipped. Other values go in through toString() unescaped, e.g.
			// ("port", 5000) gives  port="5000" with a leading space.
			buf.append(" ").append(name).append("=\"").append(value).append("\"");
		}
	}
}
