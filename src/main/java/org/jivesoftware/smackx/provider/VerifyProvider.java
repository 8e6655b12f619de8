/*
 * Stores the text of the sid element in a Verify through a, reading until the verify end tag and
 * passing over other elements.
 */
package org.jivesoftware.smackx.provider;

import java.io.IOException;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Verify;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 验证解析
 */
public class VerifyProvider implements IQProvider {

	@Override
	public IQ parseIQ(XmlPullParser parser) throws IOException,
			XmlPullParserException {
		
		Verify verify = new Verify();
		boolean done = false;
		
		while (!done) {
			int eventType = parser.next();
			if (eventType == XmlPullParser.START_TAG) {
				if (parser.getName().equals("sid")) {
					// nextText consumes through sid's end tag, so the END_TAG branch never sees
					// that tag.
					verify.a(parser.nextText());
				} 
			} else if (eventType == XmlPullParser.END_TAG) {
				if (parser.getName().equals("verify")) {
					done = true;
				}
			}
		}
		
		return verify;
	}

}
