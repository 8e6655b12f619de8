/*
 * Collects the text of sessionid through a and the text of sequnce through b into a Resume,
 * stopping at the resume end tag.
 */
package org.jivesoftware.smackx.provider;

import java.io.IOException;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Resume;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ResumeProvider implements IQProvider {

	@Override
	public IQ parseIQ(XmlPullParser parser) throws IOException,
			XmlPullParserException {
		Resume resume = new Resume();
		boolean done = false;
		
		while (!done) {
			int eventType = parser.next();
			if (eventType == XmlPullParser.START_TAG) {
				if (parser.getName().equals("sessionid")) {
					// nextText leaves the parser on the element's end tag, which the next pass's
					// next() moves past.
					resume.a(parser.nextText());
				} else if (parser.getName().equals("sequnce")) {
					resume.b(parser.nextText());
				}
			} else if (eventType == XmlPullParser.END_TAG) {
				if (parser.getName().equals("resume")) {
					done = true;
				}
			}
		}
		
		return resume;
	}
	
}
