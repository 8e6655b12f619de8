package org.jivesoftware.smackx.jingle.provider;

import org.jivesoftware.smackx.jingle.packet.VideoInfoBExtension;

/**
 * Provider for Status B class packets.
 * 
 */
public class VideoInfoBProvider extends VideoInfoProvider {


	/**
	 * Initialize the videoInfo to VideoInfoBExtension.
	 */
	public VideoInfoBProvider() {
		// Every parse returns this same instance, whatever the element holds.
		super(new VideoInfoBExtension());
	}

}
