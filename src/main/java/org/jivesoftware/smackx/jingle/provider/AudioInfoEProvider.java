package org.jivesoftware.smackx.jingle.provider;

import org.jivesoftware.smackx.jingle.packet.AudioInfoEExtension;

/**
 * Provider for Status E class packets.
 * 
 */
public class AudioInfoEProvider extends AudioInfoProvider {


	/**
	 * Initialize the audioInfo to AudioInfoEExtension.
	 */
	public AudioInfoEProvider() {
		// Every parse returns this same instance, whatever the element holds.
		super(new AudioInfoEExtension());
	}

}
