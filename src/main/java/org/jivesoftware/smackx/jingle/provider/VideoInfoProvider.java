package org.jivesoftware.smackx.jingle.provider;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smackx.jingle.media.AbstractCallState;
import org.jivesoftware.smackx.jingle.media.AbstractCallState.CallState;
import org.jivesoftware.smackx.jingle.packet.AudioInfoExtension;
import org.jivesoftware.smackx.jingle.packet.VideoInfoAExtension;
import org.xmlpull.v1.XmlPullParser;

/**
 * Provider to build the classes of Status.
 * 
 */
public class VideoInfoProvider extends DefaultExtensionProvider {

	/**
	 * The videoInfo of the class.
	 */
	private PacketExtension videoInfo;

	/**
	 * Default constructor.
	 */
	public VideoInfoProvider() {
		// With no fixed extension, the status is taken from the element name.
		this(null);
	}

	/**
	 * Initialize the videoInfo to the given extension.
	 * 
	 * @param videoInfo
	 *            The extension of the new status to use
	 */
	public VideoInfoProvider(PacketExtension videoInfo) {
		this.videoInfo = videoInfo;
	}

	@Override
	public PacketExtension parseExtension(XmlPullParser parser) {
		PacketExtension result = null;

		// If the class has been initialized
		if (videoInfo != null) {
			// The fixed extension is shared by all parses and returned as is. The parser is not
			// advanced.
			result = videoInfo;
		} else {
			// identify status
			AbstractCallState status = CallState.fromString(parser.getName());
			// An element name that is not a known call state yields null.
			if (status != null) {
				// Create the extension extracted from the event, in the video info namespace
				result = new AudioInfoExtension(status, VideoInfoAExtension.NAMESPACE);
			}
		}

		return result;
	}

}
