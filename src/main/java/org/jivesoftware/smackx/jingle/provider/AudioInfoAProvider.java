package org.jivesoftware.smackx.jingle.provider;

import org.jivesoftware.smackx.jingle.packet.AudioInfoAExtension;

/**
 * Provider for Status A class packets.
 * 
 */
public class AudioInfoAProvider extends AudioInfoProvider {


	/**
	 * Initialize the audioInfo to AudioInfoAExtension.
	 */
	public AudioInfoAProvider() {
		// Every parse returns this same instance, whatever the element holds.
		super(new AudioInfoAExtension());
	}

}
