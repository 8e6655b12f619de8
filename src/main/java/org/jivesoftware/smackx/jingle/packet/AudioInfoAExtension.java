/*
 * A preset for CallState.HOLD; the element name is that state's toString, in the rtp info
 * namespace.
 */
package org.jivesoftware.smackx.jingle.packet;

import org.jivesoftware.smackx.jingle.media.AbstractCallState.CallState;

/**
 * Audio session-info of status A: the hold state.
 */
public class AudioInfoAExtension extends AudioInfoExtension {

	public AudioInfoAExtension() {
		super(CallState.HOLD);
	}
}
