/*
 * A preset for CallState.QUEUED; the element name is that state's toString, in the rtp info
 * namespace.
 */
package org.jivesoftware.smackx.jingle.packet;

import org.jivesoftware.smackx.jingle.media.AbstractCallState.CallState;

/**
 * Audio session-info of status E: the queued state.
 */
public class AudioInfoEExtension extends AudioInfoExtension {

	public AudioInfoEExtension() {
		super(CallState.QUEUED);
	}
}
