/*
 * Parses a reply IQ into a CheckExistence that is marked as existing only when the very next event
 * is a jid start tag with non-empty text, and that text is then stored as the email.
 */
package org.jivesoftware.smackx.provider;

import java.io.IOException;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smackx.packet.CheckExistence;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 判断号是否存在解析
 */
public class CheckExistProvider implements IQProvider {

	@Override
	public IQ parseIQ(XmlPullParser parser) throws IOException,
			XmlPullParserException {
		CheckExistence checkExistence = new CheckExistence();
		checkExistence.setExists(false);
		
		// Only one step is taken, so whitespace text before jid makes the event TEXT and exists
		// stays false.
		parser.next();
		if (XmlPullParser.START_TAG == parser.getEventType() 
				&& parser.getName().equals("jid")){
			String email = parser.nextText();
			if(email == null || "".equals(email)){
				checkExistence.setExists(false);
			}else{
				checkExistence.setExists(true);
				checkExistence.setEmail(email);
			}
		}
		
		return checkExistence;
	}
}
