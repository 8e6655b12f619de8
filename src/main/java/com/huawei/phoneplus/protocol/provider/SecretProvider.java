/*
 * Smack IQ provider that stores the text content found before the closing secret tag as the
 * encryption key of a new Secret.
 */
package com.huawei.phoneplus.protocol.provider;

import com.huawei.phoneplus.protocol.iqcapext.Secret;

import java.io.IOException;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SecretProvider implements IQProvider {
    
    public IQ parseIQ(XmlPullParser parser) throws IOException, XmlPullParserException {

        Secret secret = new Secret();

        boolean done = false;
        while(!done) {

            int eventType = parser.next();
            
            // getEventType returns the same event that next() just returned. Each TEXT event
            // overwrites the key, so when text comes in several chunks or around child elements
            // only the last piece is kept.
            if (parser.getEventType() == XmlPullParser.TEXT) {

                secret.setEncryKey(parser.getText());
            } 
            else if (eventType == XmlPullParser.END_TAG) {

                if (parser.getName().equals("secret")) {

                    done = true;
                }
            }
        }

        return secret;
    }
}
