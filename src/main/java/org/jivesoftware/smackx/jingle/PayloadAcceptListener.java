/*
 * Handles payload callbacks for the owning JingleSession. When the rejected-payload callback fires
 * and the session's media is ready, it builds a SESSION_ACCEPT Jingle packet holding the content
 * of each content negotiator in SUCCEEDED state, records its packet ID as pending and sends it;
 * otherwise nothing is sent. The selected-payload callback does nothing.
 */
package org.jivesoftware.smackx.jingle;

import org.jivesoftware.smackx.jingle.listeners.PayloadListener;
import org.jivesoftware.smackx.jingle.media.PayloadType;
import org.jivesoftware.smackx.jingle.packet.JinglePacket;

class PayloadAcceptListener implements PayloadListener {
    /**
     * Instantiates a new on payload accepted action.
     */
    PayloadAcceptListener(final JingleSession owner) {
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

            // Storing the ID lets SessionPacketFilter pass an ERROR reply that carries this same
            // packet ID.
            this.owner.pendingPacketId = ini.getPacketID();
            this.owner.sendPacket(ini);
        }
    }

    public void onPayloadSelected(final PayloadType payload) {
    }

    private final JingleSession owner;
}
