/*
 * Reads a video payload-type: the base parser supplies the common fields, which are copied into a
 * Video type, then the clockrate attribute and each nested parameter's name and value are added
 * before the Video is returned; getInstance makes the parameters VideoParameters.
 */
package org.jivesoftware.smackx.jingle.provider;

import org.jivesoftware.smackx.jingle.media.PayloadType;
import org.jivesoftware.smackx.jingle.media.PayloadType.Video;
import org.jivesoftware.smackx.jingle.packet.Parameters;
import org.jivesoftware.smackx.jingle.packet.VideoParameters;
import org.xmlpull.v1.XmlPullParser;

public class VideoPayloadProvider extends PayloadTypeProvider {
	@Override
	public PayloadType parsePayload(XmlPullParser parser) {
		PayloadType pt = super.parsePayload(parser);
        Video videoPt = new Video(pt);
        	
        // Any parser error ends the loop early through the outer catch, and the Video keeps only
        // the parameters read before it.
        try {
            // A missing or bad clockrate is skipped, and the parameters are still read. The
            // Video type is still returned.
            try {
                videoPt.setClockRate(Integer.parseInt(parser.getAttributeValue("", "clockrate")));
            } catch (NumberFormatException e) {
                // keep the clock rate already set
            }
        	boolean done = false;
			// Pulls events up to the payload-type end tag; tags other than parameter are passed
			// over.
			while (!done) {
	            int eventType = parser.next();
	            String name = parser.getName();
	
	            if (eventType == XmlPullParser.START_TAG) {
	                if ("parameter".equals(name)) {
	                	videoPt.addParameter(parser.getAttributeValue("", "name"), parser.getAttributeValue("", "value"));
	                }
	            } else if (eventType == XmlPullParser.END_TAG) {
	                if (name.equals("payload-type")) {
	                    done = true;
	                }
	            }
	        }
        } catch (Exception e) {
            // ignore exception
        }

        return videoPt;
	}
	
	@Override
	protected Parameters getInstance() {
		return new VideoParameters();
	}
}
