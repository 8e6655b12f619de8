/*
 * Describes a Jingle error condition as an empty element whose name is the condition text, in one
 * fixed errors namespace. Shared constants cover the conditions used elsewhere, and the
 * constructor allows any other name.
 */
package org.jivesoftware.smackx.jingle.packet;

import org.jivesoftware.smack.packet.PacketExtension;

/**
 * A Jingle-specific error condition, carried inside the XMPP error of an
 * error reply.
 */
public class JingleError implements PacketExtension {

	public static final String NAMESPACE = "urn:xmpp:jingle:errors:1";

	public static final JingleError UNSUPPORTED_ACTION = new JingleError("unsupported-action");

	/**
	 * The constant name and the written element name differ: this one writes <unsupported-codecs
	 * xmlns="urn:xmpp:jingle:errors:1"/>.
	 */
	public static final JingleError NO_COMMON_PAYLOAD = new JingleError("unsupported-codecs");

	public static final JingleError NO_VIDEO_CAPACITY = new JingleError("no-video-capacity");

	public static final JingleError NO_VIDEO_CODECS = new JingleError("no-video-codecs");

	private final String message;

	public JingleError(String message) {
		this.message = message;
	}

	/**
	 * The element name is the condition itself, so each constant is a distinct element rather than
	 * one element with an attribute.
	 */
	public String getElementName() {
		return message;
	}

	public String getNamespace() {
		return NAMESPACE;
	}

	public String toXML() {
		return "<" + message + " xmlns=\"" + NAMESPACE + "\"/>";
	}

	@Override
	public String toString() {
		return message;
	}
}
