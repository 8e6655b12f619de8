/*
 * Builds a ContentPacket from the creator, name and optional vid attributes of a content element,
 * reading nothing beyond the start tag.
 */
package org.jivesoftware.smackx.jingle.provider;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.jivesoftware.smackx.jingle.packet.ContentPacket;
import org.xmlpull.v1.XmlPullParser;

/**
 * Provider for Content class packets.
 * 
 */
public class ContentInfoProvider implements PacketExtensionProvider {

	@Override
	public PacketExtension parseExtension(XmlPullParser parser) {
		// Retrieve the attributes of the extension
		String creator = parser.getAttributeValue("", "creator");
		String name = parser.getAttributeValue("", "name");
		String vid = parser.getAttributeValue("", "vid");
		// Without a vid attribute the two-argument constructor is used, so vid is passed only when
		// present.
		if (vid == null) {
			return new ContentPacket(creator, name);
		} else {
			return new ContentPacket(creator, name, vid);
		}
	}
}
