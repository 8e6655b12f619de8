/*
 * Reads a vcard-temp x extension into a MyDefaultPacketExtension. It records the ver attribute
 * through b and skips everything up to the x end tag.
 */
package org.jivesoftware.smackx.provider;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.jivesoftware.smack.packet.MyDefaultPacketExtension;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class MyDefaultExtensionProvider implements PacketExtensionProvider {
	/**
	 * Providers registered with a, keyed by element name; registering the same name again replaces
	 * the earlier entry.
	 */
	Map a = new HashMap();	

	public void a(String elementName,PacketExtensionProvider provider){
		a.put(elementName, provider);
	}
	
	@Override
	public PacketExtension parseExtension(XmlPullParser parser)
			throws IOException, XmlPullParserException {
		MyDefaultPacketExtension packetExtension = new MyDefaultPacketExtension("x", "vcard-temp");
		boolean done = false;
		
		while (!done) {
			// This runs on every pass, not only at the x start tag, so b is called with the ver
			// lookup for each event the parser visits.
			packetExtension.b("ver", parser.getAttributeValue("", "ver"));		

			int eventType = parser.next();
			if (eventType == XmlPullParser.END_TAG) {
				if (parser.getName().equals("x")) {
					done = true;
				}
			}
		}
		
		return packetExtension;
	}

}
