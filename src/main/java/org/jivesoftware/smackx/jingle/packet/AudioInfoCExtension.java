/*
 * A preset for CallState.RINGING; the element name is that state's toString, in the rtp info
 * namespace.
 */
package org.jivesoftware.smackx.jingle.packet;

import org.jivesoftware.smackx.jingle.media.AbstractCallState.CallState;

/**
 * Audio session-info of status C: the ringing state.
 */
public class AudioInfoCExtension extends AudioInfoExtension {

	public AudioInfoCExtension() {
		super(CallState.RINGING);
	}
}
