/*
 * Turns a query IQ into GroupChatInfo. Each item start tag supplies jid, name, num, iscloud and
 * maxSize attributes for an Item, which is passed to a when that item closes. The query end tag
 * stops parsing.
 */
package org.jivesoftware.smackx.provider;

import java.io.IOException;

import org.jivesoftware.smack.packet.GroupChatInfo;
import org.jivesoftware.smack.packet.GroupChatInfo.Item;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 智能房间配置信息.
 */
public class GroupChatInfoProvider implements IQProvider {
	@Override
	public IQ parseIQ(XmlPullParser parser) throws IOException,
			XmlPullParserException {
		GroupChatInfo groupChatInfo = new GroupChatInfo();
		Item item = null;
		boolean done = false;
		
		while (!done) {
			if (parser.getEventType() == XmlPullParser.START_TAG && parser.getName().equals("query")) {
			}
			
			int eventType = parser.next();
			if (eventType == XmlPullParser.START_TAG) {
				if (parser.getName().equals("item")) {
					//jid,name,num,iscloud,maxSize					
					String jid = parser.getAttributeValue("", "jid");
					// Attributes are looked up in the empty namespace, and any that are absent
					// come back as null and go into the Item that way.
					String name = parser.getAttributeValue("", "name");
					String num = parser.getAttributeValue("", "num");
					String iscloud = parser.getAttributeValue("", "iscloud");
					String maxSize = parser.getAttributeValue("", "maxSize");
					
					item = new Item(jid,name,num,iscloud,maxSize);
				}
			} else if (eventType == XmlPullParser.END_TAG) {
				// Adding at the end tag works the same for a self-closing item, since the parser
				// reports its START_TAG and then its END_TAG.
				if (parser.getName().equals("item")) {
					groupChatInfo.a(item);
				}
				
				if (parser.getName().equals("query")) {
					done = true;
				}
			}
		}
		
		return groupChatInfo;
	}
}
