/*
 * MediaParameters fixed to the "video" media type. The second constructor adds one payload type,
 * and addPayloadType ignores a null one.
 */
package org.jivesoftware.smackx.jingle.packet;

import org.jivesoftware.smackx.jingle.media.PayloadType;

/**
 * The video description of a content.
 */
public class VideoParameters extends MediaParameters {

	public VideoParameters() {
		super("video");
	}

	public VideoParameters(PayloadType payload) {
		this();
		addPayloadType(payload);
	}
}
