package org.jivesoftware.smackx.jingle.provider;

import org.jivesoftware.smackx.jingle.packet.AudioInfoBExtension;

/**
 * Provider for Status B class packets.
 * 
 */
public class AudioInfoBProvider extends AudioInfoProvider {


	/**
	 * Initialize the audioInfo to AudioInfoBExtension.
	 */
	public AudioInfoBProvider() {
		// Every parse returns this same instance, whatever the element holds.
		super(new AudioInfoBExtension());
	}

}
