/*
 * Reads the ismobilepub, isemailpub and issearchable attributes of the pubinfo element into a
 * PubInfo through a, b and c.
 */
package org.jivesoftware.smackx.provider;

import java.io.IOException;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.PubInfo;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 公共信息解析
 */
public class PubInfoProvider implements IQProvider {

	@Override
	public IQ parseIQ(XmlPullParser parser) throws IOException,
			XmlPullParserException {
		PubInfo pubInfo = new PubInfo();
		boolean done = false;
		
		while (!done) {
			int eventType = parser.next();
			if (eventType == XmlPullParser.START_TAG) {
				// A self-closing pubinfo yields this START_TAG, and then an END_TAG on the next
				// pass that ends the loop.
				if (parser.getName().equals("pubinfo")) {
					String isMobilePub = parser.getAttributeValue("", "ismobilepub");
					String isEmailPub = parser.getAttributeValue("", "isemailpub");
					String isSearchable = parser.getAttributeValue("", "issearchable");
					
					pubInfo.a(isMobilePub);
					pubInfo.b(isEmailPub);
					pubInfo.c(isSearchable);
				}
			} 
			else if (eventType == XmlPullParser.END_TAG) {
				if (parser.getName().equals("pubinfo")) {
					done = true;
				} else if (parser.getName().equals("iq")) {
					done = false;
				} else 
					done = true;
			}
		}
		
		return pubInfo;
	}

}
