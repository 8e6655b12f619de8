/*
 * Video session-info extension for the hold state: an AudioInfoExtension fixed to CallState.HOLD
 * under the video info namespace, built without arguments.
 */
package org.jivesoftware.smackx.jingle.packet;

import org.jivesoftware.smackx.jingle.media.AbstractCallState.CallState;

/**
 * Video session-info of status A: the hold state.
 */
public class VideoInfoAExtension extends AudioInfoExtension {

	public static final String NAMESPACE = "urn:xmpp:jingle:apps:video:info:1";

	public VideoInfoAExtension() {
		super(CallState.HOLD, NAMESPACE);
	}
}
