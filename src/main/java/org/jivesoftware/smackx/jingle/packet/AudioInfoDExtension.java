/*
 * A preset for CallState.BUSY; the element name is that state's toString, in the rtp info
 * namespace.
 */
package org.jivesoftware.smackx.jingle.packet;

import org.jivesoftware.smackx.jingle.media.AbstractCallState.CallState;

/**
 * Audio session-info of status D: the busy state.
 */
public class AudioInfoDExtension extends AudioInfoExtension {

	public AudioInfoDExtension() {
		super(CallState.BUSY);
	}
}
