/*
 * Parses an image, voice or map extension into a MultiMediaPacketExtension. Inside each item, the
 * first event that is not text is checked, and if it is a bob start tag it gives cid, type and an
 * optional jid for an Item. That Item is added when the item closes, and the data end tag ends the
 * loop.
 */
package org.jivesoftware.smackx.provider;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.jivesoftware.smackx.packet.MultiMediaPacketExtension;
import org.jivesoftware.smackx.packet.MultiMediaPacketExtension.Item;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 图片,语音,地图信息解析
 */
public class MultiMediaPacketExtensionProvider implements
		PacketExtensionProvider {
	Map a = new HashMap();	

	public void a(String elementName,PacketExtensionProvider provider){
		a.put(elementName, provider);
	}
	
	@Override
	public PacketExtension parseExtension(XmlPullParser parser)
			throws IOException, XmlPullParserException {
		Item item = null;
		MultiMediaPacketExtension packetExtension = new MultiMediaPacketExtension("data", "hotalk-multimedia");
		boolean done = false;
		String cid = null;
		String type = null;
		String jid = null;
		
		while (!done) {
			if (parser.getEventType() == XmlPullParser.START_TAG && parser.getName().equals("data")) {
			}
		
			int eventType = parser.next();
			if (eventType == XmlPullParser.START_TAG) {
				if (parser.getName().equals("item")) {
					// Skipping TEXT events steps over whitespace between item and bob, so both
					// indented and compact XML reach the bob start tag.
					do {
						eventType = parser.next();
					} while (eventType == XmlPullParser.TEXT);
					if (eventType == XmlPullParser.START_TAG && parser.getName().equals("bob")) {
						cid = parser.getAttributeValue("", "cid");
						type = parser.getAttributeValue("","type");
						jid = parser.getAttributeValue("", "jid");
						item = new Item(cid,type);
						// jid is optional, and setJid is only called when the attribute is
						// present.
						if(jid!=null)
						    item.setJid(jid);
					}
				}
			} else if (eventType == XmlPullParser.END_TAG) {
				if (parser.getName().equals("item")) {
					// If an item had no bob child, item still holds the previous Item, or null for
					// the first, and that value is what gets added.
					packetExtension.addItem(item);
				}
				
				if (parser.getName().equals("data")) {
					done = true;
				}
			}
		}
		
		return packetExtension;
	}

}
