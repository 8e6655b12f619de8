/*
 * Video session-info extension for the mute state: an AudioInfoExtension fixed to CallState.MUTE
 * under the video info namespace, built without arguments.
 */
package org.jivesoftware.smackx.jingle.packet;

import org.jivesoftware.smackx.jingle.media.AbstractCallState.CallState;

/**
 * Video session-info of status B: the mute state.
 */
public class VideoInfoBExtension extends AudioInfoExtension {

	public static final String NAMESPACE = "urn:xmpp:jingle:apps:video:info:1";

	public VideoInfoBExtension() {
		super(CallState.MUTE, NAMESPACE);
	}
}
