/*
 * Video session-info extension for the queued state: an AudioInfoExtension fixed to
 * CallState.QUEUED under the video info namespace, built without arguments.
 */
package org.jivesoftware.smackx.jingle.packet;

import org.jivesoftware.smackx.jingle.media.AbstractCallState.CallState;

/**
 * Video session-info of status E: the queued state.
 */
public class VideoInfoEExtension extends AudioInfoExtension {

	public static final String NAMESPACE = "urn:xmpp:jingle:apps:video:info:1";

	public VideoInfoEExtension() {
		super(CallState.QUEUED, NAMESPACE);
	}
}
