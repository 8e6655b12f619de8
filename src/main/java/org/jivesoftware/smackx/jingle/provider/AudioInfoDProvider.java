package org.jivesoftware.smackx.jingle.provider;

import org.jivesoftware.smackx.jingle.packet.AudioInfoDExtension;

/**
 * Provider for Status D class packets.
 * 
 */
public class AudioInfoDProvider extends AudioInfoProvider {


	/**
	 * Initialize the audioInfo to AudioInfoDExtension.
	 */
	public AudioInfoDProvider() {
		// Every parse returns this same instance, whatever the element holds.
		super(new AudioInfoDExtension());
	}

}
