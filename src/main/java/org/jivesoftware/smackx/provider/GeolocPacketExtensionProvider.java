/*
 * Parses a geolocation extension into a GeolocPacketExtension. The texts of lat, lon, position and
 * cid are collected, and at each item end tag they form one Item added to the extension, until the
 * data end tag stops the loop. These values are not reset between items, so an item that lacks a
 * child reuses the value from the item before it.
 */
package org.jivesoftware.smackx.provider;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.jivesoftware.smackx.packet.GeolocPacketExtension;
import org.jivesoftware.smackx.packet.GeolocPacketExtension.Item;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 *  附近的人的IQ解析
 */
public class GeolocPacketExtensionProvider  implements PacketExtensionProvider {	
	/**
	 * Holds the providers registered through a, keyed by element name.
	 */
	Map a = new HashMap();
	
	public GeolocPacketExtensionProvider(){
	}

	/**
	 * Putting a second provider under the same element name replaces the first.
	 */
	public void a(String elementName,PacketExtensionProvider provider){
		a.put(elementName, provider);
	}
	
	@Override
	public PacketExtension parseExtension(XmlPullParser parser)
			throws IOException, XmlPullParserException {
		 Item item = null;
		 // The element name and namespace given to the extension are fixed as data and
		 // hotalk-geoloc.
		 GeolocPacketExtension packetExtension = new GeolocPacketExtension("data", "hotalk-geoloc");
		boolean done = false;
		String lat = null;
		String lon = null;
		String position = null;
		String cid = null;
		
		while (!done) {
			if (parser.getEventType() == XmlPullParser.START_TAG && parser.getName().equals("data")) {
			}
		
			int eventType = parser.next();
			if (eventType == XmlPullParser.START_TAG) {
				if(parser.getName().equals("item")){					
				}
				else if (parser.getName().equals("lat")) {
					lat = parser.nextText();
				} else if (parser.getName().equals("lon")) {
					lon = parser.nextText();
				} else if (parser.getName().equals("position")){
					position = parser.nextText();
				} else if (parser.getName().equals("cid")){
					cid = parser.nextText();
				}
			} else if(eventType == XmlPullParser.END_TAG){
				if (parser.getName().equals("item")) {
					item = new Item(lat,lon,position,cid);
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
