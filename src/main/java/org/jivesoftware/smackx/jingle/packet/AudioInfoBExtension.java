/*
 * A preset for CallState.MUTE; the element name is that state's toString, in the rtp info
 * namespace.
 */
package org.jivesoftware.smackx.jingle.packet;

import org.jivesoftware.smackx.jingle.media.AbstractCallState.CallState;

/**
 * Audio session-info of status B: the mute state.
 */
public class AudioInfoBExtension extends AudioInfoExtension {

	public AudioInfoBExtension() {
		super(CallState.MUTE);
	}
}
