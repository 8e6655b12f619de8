/*
 * Reads a Jingle reason element into a JingleReason by walking parser events until the closing
 * reason tag. A text child is read on its start tag through nextText. Each condition element is
 * recognised on its end tag and recorded by passing its own name to the matching setter. Elements
 * that match no condition are passed over.
 */
package org.jivesoftware.smackx.jingle.provider;

import java.io.IOException;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.jivesoftware.smackx.jingle.packet.JingleReason;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ReasonProvider implements PacketExtensionProvider {
    @Override
    public PacketExtension parseExtension(XmlPullParser parser) throws IOException, XmlPullParserException {
        JingleReason reason = new JingleReason();

        boolean done = false;
        while (!done) {

            // getName returns null for text events, so only start and end tags reach the branches
            // below.
            int eventType = parser.next();
            String tag = parser.getName();

            if (eventType == XmlPullParser.START_TAG) {

                // nextText consumes the content and stops on the closing text tag, which the next
                // call to next moves past. That end tag is therefore never examined by the
                // condition branch.
                if (tag.equals("text")) {
                    reason.setTextElement("text");
                    String reasonText = parser.nextText();
                    reason.setText(reasonText);
                }

            } else if (tag != null) {
                // Reason conditions are picked up when their element ends
                if(tag.equals("busy")) {
                    reason.setBusy("busy");
                } else if(tag.equals("decline")) {
                    reason.setDecline("decline");
                } else if(tag.equals("party-network-exception")) {
                    reason.setPartyNetworkException("party-network-exception");
                } else if(tag.equals("no-common-audio-payload")) {
                    reason.setNoCommonAudioPayload("no-common-audio-payload");
                } else if(tag.equals("no-common-video-payload")) {
                    reason.setNoCommonVideoPayload("no-common-video-payload");
                } else if(tag.equals("failed-application")) {
                    reason.setFailedApplication("failed-application");
                } else if (tag.equals("invalid-crypto")) {
                    // invalid-crypto also sets the security error, but to the RTP errors namespace
                    // rather than to a condition name. A later security-error element would
                    // overwrite it.
                    reason.setInvalidCrypto("invalid-crypto");
                    reason.setSecurityError("urn:xmpp:jingle:apps:rtp:errors:1");
                } else if (tag.equals("security-error")) {
                    reason.setSecurityError("security-error");
                } else if (tag.equals("no-video-capacity")) {
                    reason.setNoVideoCapacity("no-video-capacity");
                } else if (tag.equals("start-media-failed")) {
                    reason.setStartMediaFailed("start-media-failed");
                } else if (tag.equals("transport-channel-disconnected")) {
                    reason.setTransportChannelDisconnected("transport-channel-disconnected");
                } else if (tag.equals("not-enough-resource")) {
                    reason.setNotEnoughResource("not-enough-resource");
                } else if(("video-preview-failed").equals(tag)) {
                    reason.setVideoPreviewFailed("video-preview-failed");
                }
                // This is checked after every named end tag. For <reason><busy/></reason>, the
                // busy end tag is recorded and the loop stops only at the closing reason tag.
                done = eventType == XmlPullParser.END_TAG && tag.equals("reason");
            }
        }
        return reason;
    }
}
