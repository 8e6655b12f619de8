/*
 * Reads a payload-type through the base parser, rebuilds it as an Audio type and adds its
 * clockrate; getInstance makes the parameters built for this provider AudioParameters.
 */
package org.jivesoftware.smackx.jingle.provider;

import org.jivesoftware.smackx.jingle.media.PayloadType;
import org.jivesoftware.smackx.jingle.media.PayloadType.Audio;
import org.jivesoftware.smackx.jingle.packet.AudioParameters;
import org.jivesoftware.smackx.jingle.packet.Parameters;
import org.xmlpull.v1.XmlPullParser;

public class AudioPayloadProvider extends PayloadTypeProvider {
	@Override
	public PayloadType parsePayload(XmlPullParser parser) {
		PayloadType pt = super.parsePayload(parser);
        Audio audioPt = new Audio(pt);

        // Stays 0 when clockrate is absent or not a number, since parseInt throws for both and the
        // exception is ignored.
        int clockRate = 0;
        try {
            clockRate = Integer.parseInt(parser.getAttributeValue("", "clockrate"));
        } catch (Exception e) {
            // ignore exception
        }
        audioPt.setClockRate(clockRate);

        return audioPt;
	}
	
	@Override
	protected Parameters getInstance() {
		return new AudioParameters();
	}
}
