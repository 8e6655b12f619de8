package org.jivesoftware.smackx.jingle.provider;

import org.jivesoftware.smackx.jingle.packet.AudioInfoCExtension;

/**
 * Provider for Status C class packets.
 * 
 */
public class AudioInfoCProvider extends AudioInfoProvider {


	/**
	 * Initialize the audioInfo to AudioInfoCExtension.
	 */
	public AudioInfoCProvider() {
		// Every parse returns this same instance, whatever the element holds.
		super(new AudioInfoCExtension());
	}

}
