/*
 * Video session-info extension for the busy state: an AudioInfoExtension fixed to CallState.BUSY
 * under the video info namespace, built without arguments.
 */
package org.jivesoftware.smackx.jingle.packet;

import org.jivesoftware.smackx.jingle.media.AbstractCallState.CallState;

/**
 * Video session-info of status D: the busy state.
 */
public class VideoInfoDExtension extends AudioInfoExtension {

	public static final String NAMESPACE = "urn:xmpp:jingle:apps:video:info:1";

	public VideoInfoDExtension() {
		super(CallState.BUSY, NAMESPACE);
	}
}
