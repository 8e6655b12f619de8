/*
 * Turns each candidate element inside a fixed transport into a FixedTransportCandidate. The shared
 * parse loop in TransportProvider creates the FixedTransport through getInstance, then calls
 * parseCandidate once for each candidate element and adds the non-null result.
 */
package org.jivesoftware.smackx.jingle.provider;

import org.jivesoftware.smackx.jingle.nat.TransportCandidate.Fixed;
import org.jivesoftware.smackx.jingle.packet.FixedTransport;
import org.jivesoftware.smackx.jingle.packet.FixedTransportCandidate;
import org.jivesoftware.smackx.jingle.packet.JingleCandidate;
import org.jivesoftware.smackx.jingle.packet.TransportCandidate2;
import org.xmlpull.v1.XmlPullParser;

public class FixedTransportProvider extends TransportProvider {
	@Override
	protected JingleCandidate getInstance() {
		return new FixedTransport();
	}

	@Override
	protected TransportCandidate2 parseCandidate(XmlPullParser parser, String ufrag, String pwd) {
		Fixed c = new Fixed();
		String generation = parser.getAttributeValue("", "generation");
		String ip = parser.getAttributeValue("", "ip");
		String name = parser.getAttributeValue("", "name");
		String port = parser.getAttributeValue("", "port");

		// ufrag and pwd are ignored here. An absent or non-numeric generation or port is skipped
		// silently, which leaves whatever value the new Fixed already holds.
		if (generation != null)
			try {
				c.setGeneration(Integer.parseInt(generation));
			}
			catch (Exception e) {}

		if (ip != null)
			c.setIp(ip);
		if (name != null)
			c.setName(name);
		if (port != null)
			try {
				c.setPort(Integer.parseInt(port));
			} catch (Exception e) {
			}

		FixedTransportCandidate ret = new FixedTransportCandidate(c);
		return ret;
	}
}
