/*
 * Handles payload callbacks for the owning JingleSession in the video case. When the
 * rejected-payload callback fires and media is ready, it sends a SESSION_ACCEPT containing the
 * content of each SUCCEEDED content negotiator and records its packet ID as pending. The
 * selected-payload callback does nothing.
 */
package org.jivesoftware.smackx.jingle;

import org.jivesoftware.smackx.jingle.listeners.PayloadListener;
import org.jivesoftware.smackx.jingle.media.PayloadType;
import org.jivesoftware.smackx.jingle.packet.JinglePacket;

class VideoPayloadAcceptListener implements PayloadListener {
    /**
     * Instantiates a new on payload accepted action.
     */
    VideoPayloadAcceptListener(final JingleSession owner) {
        this.owner = owner;
    }

    public void onPayloadRejected(final PayloadType payload) {
        if (this.owner.isMediaReady()) {
            final JinglePacket ini = new JinglePacket(JingleAction.SESSION_ACCEPT);
            for (final ContentNegotiator content : this.owner.contentNegotiators) {
                if (content.getNegotiatorState() == TransportStatus.SUCCEEDED) {
                    ini.addContent(content.getContentPacket());
                }
            }

            // The recorded ID is what SessionPacketFilter compares ERROR replies against, so only
            // an error for this accept gets through.
            this.owner.pendingPacketId = ini.getPacketID();
            this.owner.sendPacket(ini);
        }
    }

    public void onPayloadSelected(final PayloadType payload) {
    }

    private final JingleSession owner;
}
