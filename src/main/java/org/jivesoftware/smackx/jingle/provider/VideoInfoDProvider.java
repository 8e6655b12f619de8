package org.jivesoftware.smackx.jingle.provider;

import org.jivesoftware.smackx.jingle.packet.VideoInfoDExtension;

/**
 * Provider for Status D class packets.
 * 
 */
public class VideoInfoDProvider extends VideoInfoProvider {


	/**
	 * Initialize the videoInfo to VideoInfoDExtension.
	 */
	public VideoInfoDProvider() {
		// Every parse returns this same instance, whatever the element holds.
		super(new VideoInfoDExtension());
	}

}
