package org.jivesoftware.smackx.jingle.provider;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;

/**
 * The defaultExtensionProvider will do nothing: it parses no extension
 * and always returns null.
 * 
 */
public class DefaultExtensionProvider implements PacketExtensionProvider {

	@Override
	public PacketExtension parseExtension(XmlPullParser parser) {
		// Reads no events from the parser. The providers in this package override it.
		return null;
	}

}
