/*
 * Builds a Secret from the text inside the secret element.
 */
package org.jivesoftware.smackx.provider;

import java.io.IOException;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smackx.packet.Secret;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SecretProvider implements IQProvider {

	@Override
	public IQ parseIQ(XmlPullParser parser) throws IOException,
			XmlPullParserException {
		Secret secret = new Secret();
		boolean done = false;
		
		while (!done) {
			int eventType = parser.next();
			// Each TEXT event is passed to setSecretKey, including whitespace between tags, so the
			// last text chunk before the secret end tag is passed last.
			if (eventType == XmlPullParser.TEXT) {
				secret.setSecretKey(parser.getText());
			} else if (eventType == XmlPullParser.END_TAG) {
				if (parser.getName().equals("secret")) {
					done = true;
				}
			}
		}
		
		return secret;
	}
	
}
