/*
 * Parses a hotalk-vcard data extension whose item elements each wrap a vCard. The IQ provider
 * registered for vCard in vcard-temp is fetched once from ProviderManager, and each item's content
 * is handed to it. The resulting VCard is added to the VCardPacketExtension when the item closes,
 * and the data end tag ends the loop.
 */
package org.jivesoftware.smackx.provider;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;

import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smackx.packet.VCard;
import org.jivesoftware.smackx.packet.VCardPacketExtension;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class VCardPacketExtensionProvider implements PacketExtensionProvider {
	/**
	 * Providers registered through a, keyed by element name.
	 */
	Map a = new HashMap();	

	public void a(String elementName,PacketExtensionProvider provider){
		a.put(elementName, provider);
	}
	
	@Override
	public PacketExtension parseExtension(XmlPullParser parser)
			throws Exception {
		VCardPacketExtension packetExtension = new VCardPacketExtension("data", "hotalk-vcard");
		boolean done = false;
		VCard vcard = null;
		
		 Object provider = ProviderManager.getInstance().getIQProvider("vCard","vcard-temp");
		while (!done) {
			if (parser.getEventType() == XmlPullParser.START_TAG && parser.getName().equals("data")) {
			}
		
			int eventType = parser.next();
			if (eventType == XmlPullParser.START_TAG) {
				if (parser.getName().equals("item")) {
                   // Moves from the item start tag to its first child, expected to be the vCard
                   // start tag, before delegating; whitespace there would be the current event
                   // instead.
                   parser.next();
					// Without a registered IQProvider, vcard keeps its previous value, which is
					// null for the first item.
					if(provider!=null&&provider instanceof IQProvider ){
						vcard = (VCard)((IQProvider) provider).parseIQ(parser);
					}
				}
			} else if (eventType == XmlPullParser.END_TAG) {
				if (parser.getName().equals("item")) {
					packetExtension.addItem(vcard);//添加vcard到VCardPacketExtension
				}
				
				if (parser.getName().equals("data")) {
					done = true;
				}
			}
		}
		
		return packetExtension;
	}
	
	

}
