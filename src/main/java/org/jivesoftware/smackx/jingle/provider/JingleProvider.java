/*
 * Turns a jingle element into a JinglePacket: attributes first, then a loop over the direct
 * children until the jingle end tag. Subject and via text are read inline. Every other child goes
 * to whatever provider JingleProviders finds for its name and namespace, and the result's type
 * decides where it is stored. Contents get a second pass for their description and transports.
 * skipToEnd runs after each child so the next step starts past that child's end tag, and
 * PayloadDescriptionProvider uses it too.
 */
package org.jivesoftware.smackx.jingle.provider;

import java.lang.reflect.Method;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.jivesoftware.smack.util.LogUtils;
import org.jivesoftware.smackx.jingle.JingleAction;
import org.jivesoftware.smackx.jingle.packet.ContentPacket;
import org.jivesoftware.smackx.jingle.packet.JingleCandidate;
import org.jivesoftware.smackx.jingle.packet.JinglePacket;
import org.jivesoftware.smackx.jingle.packet.JingleReason;
import org.xmlpull.v1.XmlPullParser;

/**
 * Parses the jingle element of an IQ into a {@link JinglePacket}. Its child
 * elements (content, description, transport, reason, session-info payloads,
 * carrier, route rules) are read by the providers registered for their
 * element name and namespace.
 */
public class JingleProvider implements IQProvider {

	private static final String TAG = "JingleProvider";

	public IQ parseIQ(XmlPullParser parser) throws Exception {
		// Attributes are read before the first next() call, while the parser is still on the
		// jingle start tag. Missing attributes become null.
		JinglePacket jingle = new JinglePacket(JingleAction.fromString(parser.getAttributeValue("", "action")));
		jingle.setInitiator(parser.getAttributeValue("", "initiator"));
		jingle.setResponder(parser.getAttributeValue("", "responder"));
		jingle.setSid(parser.getAttributeValue("", "sid"));
		jingle.setVersion(parser.getAttributeValue("", "version"));
		jingle.setVid(parser.getAttributeValue("", "vid"));
		jingle.setVia(parser.getAttributeValue("", "via"));
		jingle.setNetwork(parser.getAttributeValue("", "network"));
		jingle.setLanguage(parser.getAttributeValue("", "language"));

		int depth = parser.getDepth();
		boolean done = false;
		while (!done) {
			int eventType = parser.next();
			if (eventType == XmlPullParser.START_TAG) {
				int childDepth = parser.getDepth();
				String name = parser.getName();
				if ("subject".equals(name)) {
					jingle.setDisplayText(parser.nextText());
				} else if ("via".equals(name)) {
					// A via child element overrides the via attribute read above.
					jingle.setVia(parser.nextText());
				} else {
					Object child = parseChild(parser);
					// JingleReason is a PacketExtension, so it has to be tested before the general
					// PacketExtension branch, or it would be stored as a payload. Any other packet
					// extension becomes a session-info payload.
					if (child instanceof ContentPacket) {
						parseContent(parser, (ContentPacket) child, childDepth);
						jingle.addContent((ContentPacket) child);
					} else if (child instanceof JingleReason) {
						jingle.setReason((JingleReason) child);
					} else if (child instanceof PacketExtension) {
						jingle.addPayload((PacketExtension) child);
					} else if ("carrier".equals(name)) {
						jingle.setCarrier(child);
					} else if ("route-rules".equals(name)) {
						jingle.setRouteRules(child);
					}
				}
				// Whether the provider stopped on the child's end tag or inside the child, this
				// moves on to that end tag so the depth tracking stays in step.
				skipToEnd(parser, childDepth);
			} else if (eventType == XmlPullParser.END_TAG && parser.getDepth() == depth) {
				done = true;
			} else if (eventType == XmlPullParser.END_DOCUMENT) {
				done = true;
			}
		}
		return jingle;
	}

	/**
	 * Reads the description and transports of a content whose start tag has been read.
	 */
	private void parseContent(XmlPullParser parser, ContentPacket content, int depth) throws Exception {
		// A provider that already read to the content's end tag leaves nothing to scan, so this
		// returns rather than reading past the content.
		if (parser.getEventType() == XmlPullParser.END_TAG && parser.getDepth() == depth) {
			return;
		}
		while (true) {
			int eventType = parser.next();
			if (eventType == XmlPullParser.START_TAG) {
				int childDepth = parser.getDepth();
				Object child = parseChild(parser);
				// Every transport is added. Any other parsed child replaces the description, so
				// the last one wins.
				if (child instanceof JingleCandidate) {
					content.addTransport((JingleCandidate) child);
				} else if (child instanceof PacketExtension) {
					content.setDescription((PacketExtension) child);
				}
				skipToEnd(parser, childDepth);
			} else if ((eventType == XmlPullParser.END_TAG && parser.getDepth() == depth)
					|| eventType == XmlPullParser.END_DOCUMENT) {
				return;
			}
		}
	}

	/**
	 * Parses the element the parser is on with the provider registered for it;
	 * null when there is none. A provider that is no PacketExtensionProvider is
	 * called through its parseExtension(XmlPullParser) method.
	 */
	private Object parseChild(XmlPullParser parser) throws Exception {
		Object provider = JingleProviders.getExtensionProvider(parser.getName(),
				parser.getNamespace());
		if (provider instanceof PacketExtensionProvider) {
			return ((PacketExtensionProvider) provider).parseExtension(parser);
		}
		if (provider != null) {
			try {
				// Providers kept by JingleProviders are called by reflection. A provider lacking
				// the method is logged and yields null, while exceptions thrown inside the method
				// arrive wrapped in InvocationTargetException and propagate.
				Method parse = provider.getClass().getMethod("parseExtension", XmlPullParser.class);
				return parse.invoke(provider, parser);
			} catch (NoSuchMethodException e) {
				LogUtils.e(TAG, "provider without parseExtension: " + provider.getClass().getName());
			}
		}
		return null;
	}

	/**
	 * Moves the parser to the end tag of the element at the given depth, unless it is there.
	 */
	static void skipToEnd(XmlPullParser parser, int depth) throws Exception {
		int eventType = parser.getEventType();
		// Stops at END_DOCUMENT as well, so a truncated stream ends the loop. Called when the
		// parser is already on the end tag, it does nothing.
		while (!(eventType == XmlPullParser.END_TAG && parser.getDepth() == depth)
				&& eventType != XmlPullParser.END_DOCUMENT) {
			eventType = parser.next();
		}
	}
}
