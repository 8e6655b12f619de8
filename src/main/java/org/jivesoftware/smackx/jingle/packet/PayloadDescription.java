/*
 * Writes a description element for payloads read by PayloadDescriptionProvider, with namespace and
 * media type from a subclass. Each AudioPayload writes its own XML. The list is guarded by its own
 * monitor, and toXML works on a copy from getPayloads, so the lock is not held while payloads
 * write themselves.
 */
package org.jivesoftware.smackx.jingle.packet;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.PacketExtension;

/**
 * A description element listing payloads (the form read by the
 * payload-description providers).
 */
public abstract class PayloadDescription implements PacketExtension {

	public static final String NODENAME = "description";

	private final List<AudioPayload> payloads = new ArrayList<AudioPayload>();

	public abstract String getMediaType();

	public void addPayload(AudioPayload payload) {
		if (payload != null) {
			synchronized (payloads) {
				payloads.add(payload);
			}
		}
	}

	public List<AudioPayload> getPayloads() {
		synchronized (payloads) {
			return new ArrayList<AudioPayload>(payloads);
		}
	}

	public String getElementName() {
		return NODENAME;
	}

	public String toXML() {
		StringBuilder buf = new StringBuilder();
		buf.append("<").append(getElementName()).append(" xmlns=\"").append(getNamespace()).append("\"")
				.append(" media=\"").append(getMediaType()).append("\">");
		for (AudioPayload p : getPayloads()) {
			buf.append(p.toXML());
		}
		buf.append("</").append(getElementName()).append(">");
		return buf.toString();
	}
}
