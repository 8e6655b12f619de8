package org.jivesoftware.smackx.jingle.provider;

import org.jivesoftware.smackx.jingle.packet.VideoInfoEExtension;

/**
 * Provider for Status E class packets.
 * 
 */
public class VideoInfoEProvider extends VideoInfoProvider {


	/**
	 * Initialize the videoInfo to VideoInfoEExtension.
	 */
	public VideoInfoEProvider() {
		// Every parse returns this same instance, whatever the element holds.
		super(new VideoInfoEExtension());
	}

}
