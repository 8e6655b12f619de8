package org.jivesoftware.smackx.jingle.provider;

import org.jivesoftware.smackx.jingle.packet.VideoInfoAExtension;

/**
 * Provider for Status A class packets.
 * 
 */
public class VideoInfoAProvider extends VideoInfoProvider {


	/**
	 * Initialize the videoInfo to VideoInfoAExtension.
	 */
	public VideoInfoAProvider() {
		// Every parse returns this same instance, whatever the element holds.
		super(new VideoInfoAExtension());
	}

}
