/*
 * Fixes the media type to audio and the namespace to the RTP application one for the
 * PayloadDescription base.
 */
package org.jivesoftware.smackx.jingle.packet;

/**
 * An RTP audio description in the payload-description form.
 */
public class AudioDescription extends PayloadDescription {

	public static final String NAMESPACE = "urn:xmpp:jingle:apps:rtp:1";

	@Override
	public String getMediaType() {
		return "audio";
	}

	public String getNamespace() {
		return NAMESPACE;
	}
}
