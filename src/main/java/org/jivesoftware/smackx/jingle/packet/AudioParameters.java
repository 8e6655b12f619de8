/*
 * Audio media description. The payload constructor starts from the empty audio description and
 * adds exactly that one payload type.
 */
package org.jivesoftware.smackx.jingle.packet;

import org.jivesoftware.smackx.jingle.media.PayloadType;

/**
 * The audio description of a content.
 */
public class AudioParameters extends MediaParameters {

	public AudioParameters() {
		super("audio");
	}

	public AudioParameters(PayloadType payload) {
		this();
		addPayloadType(payload);
	}
}
