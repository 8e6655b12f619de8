package org.jivesoftware.smackx.jingle.packet;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smackx.jingle.media.AbstractCallState;

/**
 * The payload of a session-info: an element named after the call state
 * (ringing, hold, mute, busy, queued).
 */
public class AudioInfoExtension implements PacketExtension {

	public static final String NAMESPACE = "urn:xmpp:jingle:apps:rtp:info:1";

	private final AbstractCallState state;

	private final String namespace;

	public AudioInfoExtension(AbstractCallState state) {
		this(state, NAMESPACE);
	}

	public AudioInfoExtension(AbstractCallState state, String namespace) {
		this.state = state;
		this.namespace = namespace;
	}

	public String getElementName() {
		return state.toString();
	}

	public String getNamespace() {
		return namespace;
	}

	public String toXML() {
		return "<" + getElementName() + " xmlns=\"" + getNamespace() + "\"/>";
	}
}
