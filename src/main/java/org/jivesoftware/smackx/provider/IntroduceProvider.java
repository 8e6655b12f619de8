/*
 * Turns a recommend payload into an Introduce. Each item start tag supplies jid, name, status, ct,
 * py and apy attributes for an Item, which is handed to a at that item's end tag. The recommend
 * end tag ends parsing.
 */
package org.jivesoftware.smackx.provider;

import java.io.IOException;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Introduce;
import org.jivesoftware.smack.packet.Introduce.Item;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class IntroduceProvider implements IQProvider {

	@Override
	public IQ parseIQ(XmlPullParser parser) throws IOException,
			XmlPullParserException {
		Introduce introduce = new Introduce();
		Item item = null;
		boolean done = false;
		
		while (!done) {
			if (parser.getEventType() == XmlPullParser.START_TAG && parser.getName().equals("recommend")) {
			}
			
			int eventType = parser.next();
			if (eventType == XmlPullParser.START_TAG) {
				if (parser.getName().equals("item")) {
					//jid,name,status,ct,py,apy					
					String jid = parser.getAttributeValue("", "jid");
					// Attributes are read with the empty namespace, and one that is absent is null
					// in the Item.
					String name = parser.getAttributeValue("", "name");
					String status = parser.getAttributeValue("", "status");
					String ct = parser.getAttributeValue("", "ct");
					String py = parser.getAttributeValue("", "py");
					String apy = parser.getAttributeValue("", "apy");
					
					item = new Item(jid,name,status,ct,py,apy);
				}
			} else if (eventType == XmlPullParser.END_TAG) {
				if (parser.getName().equals("item")) {
					introduce.a(item);
				}
				
				// The loop stops on recommend, so the parser is left on that end tag when the
				// method returns.
				if (parser.getName().equals("recommend")) {
					done = true;
				}
			}
		}
		
		return introduce;
	}

}
