/*
 * Parses a description element into the PayloadDescription a subclass creates. Only payload-type
 * children are read, and everything else is skipped with JingleProvider.skipToEnd. Each
 * payload-type becomes an AudioPayload wrapping a PayloadType built from its id, name and
 * channels.
 */
package org.jivesoftware.smackx.jingle.provider;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.jivesoftware.smackx.jingle.media.PayloadType;
import org.jivesoftware.smackx.jingle.packet.AudioPayload;
import org.jivesoftware.smackx.jingle.packet.PayloadDescription;
import org.xmlpull.v1.XmlPullParser;

/**
 * Parses a description element in the payload-description form: every
 * payload-type child becomes a payload of the description that
 * {@link #getInstance()} creates.
 */
public abstract class PayloadDescriptionProvider implements PacketExtensionProvider {

	protected abstract PayloadDescription getInstance();

	public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
		PayloadDescription description = getInstance();
		// Depth of the description start tag. Reaching its end tag ends the loop and leaves the
		// parser on that end tag, so JingleProvider's following skipToEnd does nothing.
		int depth = parser.getDepth();
		boolean done = false;
		while (!done) {
			int eventType = parser.next();
			if (eventType == XmlPullParser.START_TAG) {
				int payloadDepth = parser.getDepth();
				if ("payload-type".equals(parser.getName())) {
					description.addPayload(parsePayload(parser));
				}
				// Moves past the child's end tag whether or not it was a payload-type, so nested
				// or unknown elements do not end the loop early.
				JingleProvider.skipToEnd(parser, payloadDepth);
			} else if (eventType == XmlPullParser.END_TAG && parser.getDepth() == depth) {
				done = true;
			} else if (eventType == XmlPullParser.END_DOCUMENT) {
				done = true;
			}
		}
		return description;
	}

	/**
	 * Reads id, name and channels of the payload-type element the parser is on.
	 */
	public AudioPayload parsePayload(XmlPullParser parser) {
		// A missing or non-numeric id leaves PayloadType.INVALID_PT, and a bad channels value
		// leaves 1, e.g. channels="two" gives 1. Integer.parseInt(null) also throws, so absent
		// attributes take these defaults.
		int id = PayloadType.INVALID_PT;
		int channels = 1;
		String name = parser.getAttributeValue("", "name");
		try {
			id = Integer.parseInt(parser.getAttributeValue("", "id"));
		} catch (Exception e) {
			// keep the default
		}
		try {
			channels = Integer.parseInt(parser.getAttributeValue("", "channels"));
		} catch (Exception e) {
			// keep the default
		}
		return new AudioPayload(new PayloadType(id, name, channels));
	}
}
