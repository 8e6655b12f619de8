/*
 * Reads a query IQ into a DeliverFile. The text of sendid goes to e, and each item's uid and id
 * attributes become a ReceiverItem that is added when that item closes. Parsing ends at the query
 * end tag.
 */
package org.jivesoftware.smackx.provider;

import java.io.IOException;

import org.jivesoftware.smack.packet.DeliverFile;
import org.jivesoftware.smack.packet.DeliverFile.ReceiverItem;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 离线文件解析
 */
public class DeliverFileProvider implements IQProvider {

	@Override
	public IQ parseIQ(XmlPullParser parser) throws IOException,
			XmlPullParserException {
		DeliverFile deliverFile = new DeliverFile();
		ReceiverItem  i = null;
		boolean done = false;
		
		while (!done) {
			// Checked before advancing so that a sendid start tag reached by next() on the
			// previous pass is handled. nextText then leaves the parser on sendid's end tag.
			if (parser.getEventType() == XmlPullParser.START_TAG && parser.getName().equals("sendid")) {
				deliverFile.e(parser.nextText());
			}
			
			int eventType = parser.next();
			if (eventType == XmlPullParser.START_TAG) {
				if (parser.getName().equals("item")) {
					String uid = parser.getAttributeValue("", "uid"); 
					String id = parser.getAttributeValue("", "id");
					i = new ReceiverItem(uid,id);
				}
			} else if (eventType == XmlPullParser.END_TAG) {
				if (parser.getName().equals("item")) {
					deliverFile.a(i);
				}
				
				if (parser.getName().equals("query")) {
					done = true;
				}
			}
		}
		
		return deliverFile;
	}

}
