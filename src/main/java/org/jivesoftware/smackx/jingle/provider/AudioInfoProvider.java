package org.jivesoftware.smackx.jingle.provider;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smackx.jingle.media.AbstractCallState;
import org.jivesoftware.smackx.jingle.media.AbstractCallState.CallState;
import org.jivesoftware.smackx.jingle.packet.AudioInfoExtension;
import org.xmlpull.v1.XmlPullParser;

/**
 * Provider to build the classes of Status.
 * 
 */
public class AudioInfoProvider extends DefaultExtensionProvider {

	/**
	 * The audioInfo of the class.
	 */
	private PacketExtension audioInfo;

	/**
	 * Default constructor.
	 */
	public AudioInfoProvider() {
		// With no fixed extension, the status is taken from the element name.
		this(null);
	}

	/**
	 * Initialize the audioInfo to the given extension.
	 * 
	 * @param audioInfo
	 *            The extension of the new status to use
	 */
	public AudioInfoProvider(PacketExtension audioInfo) {
		this.audioInfo = audioInfo;
	}

	@Override
	public PacketExtension parseExtension(XmlPullParser parser) {
		PacketExtension result = null;

		// If the class has been initialized
		if (audioInfo != null) {
			// The fixed extension is shared by all parses and returned as is. The parser is not
			// advanced.
			result = audioInfo;
		} else {
			// identify status
			AbstractCallState status = CallState.fromString(parser.getName());
			// An element name that is not a known call state yields null.
			if (status != null) {
				// Create the extension extracted from the event
				result = new AudioInfoExtension(status);
			}
		}

		return result;
	}

}
