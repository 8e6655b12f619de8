package org.jivesoftware.smackx.jingle.provider;

import org.jivesoftware.smackx.jingle.packet.VideoInfoCExtension;

/**
 * Provider for Status C class packets.
 * 
 */
public class VideoInfoCProvider extends VideoInfoProvider {


	/**
	 * Initialize the videoInfo to VideoInfoCExtension.
	 */
	public VideoInfoCProvider() {
		// Every parse returns this same instance, whatever the element holds.
		super(new VideoInfoCExtension());
	}

}
