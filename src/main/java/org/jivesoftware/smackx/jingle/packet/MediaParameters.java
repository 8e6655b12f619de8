/*
 * Parameters subclass for one RTP media type. Its namespace is the fixed prefix plus that type,
 * e.g. "video" gives urn:xmpp:jingle:apps:rtp:video, and the type is also written as the media
 * attribute.
 */
package org.jivesoftware.smackx.jingle.packet;

/**
 * The description of a content for a given media type ("audio", "video").
 */
public class MediaParameters extends Parameters {

	public static final String NAMESPACE_PREFIX = "urn:xmpp:jingle:apps:rtp:";

	private final String mediaType;

	public MediaParameters(String mediaType) {
		this.mediaType = mediaType;
	}

	@Override
	public String getMediaType() {
		return mediaType;
	}

	public String getNamespace() {
		return NAMESPACE_PREFIX + mediaType;
	}
}
