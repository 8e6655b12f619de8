/*
 * Wraps one PayloadType and delegates its XML to Parameters.payloadToXML, so a payload serializes
 * here exactly as inside a Parameters description.
 */
package org.jivesoftware.smackx.jingle.packet;

import org.jivesoftware.smackx.jingle.media.PayloadType;

/**
 * A payload-type element of a payload description.
 */
public class AudioPayload {

	private final PayloadType payloadType;

	public AudioPayload(PayloadType payloadType) {
		this.payloadType = payloadType;
	}

	public PayloadType getPayloadType() {
		return payloadType;
	}

	public String toXML() {
		return Parameters.payloadToXML(payloadType);
	}
}
