/*
 * Narrows AudioPayload's constructor to PayloadType.Audio; the XML still comes from the shared
 * payload serializer.
 */
package org.jivesoftware.smackx.jingle.packet;

import org.jivesoftware.smackx.jingle.media.PayloadType;

/**
 * A payload description entry for an audio payload type (with clock rate).
 */
public class AudioPayloadWrapper extends AudioPayload {

	public AudioPayloadWrapper(PayloadType.Audio audio) {
		super(audio);
	}
}
