/*
 * Video session-info extension for the ringing state: an AudioInfoExtension fixed to
 * CallState.RINGING under the video info namespace, built without arguments.
 */
package org.jivesoftware.smackx.jingle.packet;

import org.jivesoftware.smackx.jingle.media.AbstractCallState.CallState;

/**
 * Video session-info of status C: the ringing state.
 */
public class VideoInfoCExtension extends AudioInfoExtension {

	public static final String NAMESPACE = "urn:xmpp:jingle:apps:video:info:1";

	public VideoInfoCExtension() {
		super(CallState.RINGING, NAMESPACE);
	}
}
