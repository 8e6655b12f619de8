/*
 * Parses an audio payload element: the base description parser reads the common fields, then its
 * payload type is copied into an Audio type, given the clockrate attribute and returned inside an
 * AudioPayloadWrapper.
 */
package org.jivesoftware.smackx.jingle.provider;

import org.jivesoftware.smackx.jingle.media.PayloadType.Audio;
import org.jivesoftware.smackx.jingle.packet.AudioDescription;
import org.jivesoftware.smackx.jingle.packet.AudioPayload;
import org.jivesoftware.smackx.jingle.packet.AudioPayloadWrapper;
import org.jivesoftware.smackx.jingle.packet.PayloadDescription;
import org.xmlpull.v1.XmlPullParser;

public class AudioDescriptionProvider extends PayloadDescriptionProvider{

	@Override
	public AudioPayload parsePayload(XmlPullParser parser) {
		AudioPayload audioDescriptionExtension = super.parsePayload(parser);
		Audio payloadType = new Audio(audioDescriptionExtension.getPayloadType());
		
		// A missing or non-numeric clockrate leaves 0, because parseInt throws for both and the
		// catch keeps the default; clockrate="abc" yields 0.
		int clockRate = 0;
		try {
			clockRate = Integer.parseInt(parser.getAttributeValue("", "clockrate"));
		} catch (Exception e) {
			// ignore exception
		}
		payloadType.setClockRate(clockRate);
		
		return new AudioPayloadWrapper(payloadType);
	}

	@Override
	protected PayloadDescription getInstance() {
		return new AudioDescription();
	}
}
