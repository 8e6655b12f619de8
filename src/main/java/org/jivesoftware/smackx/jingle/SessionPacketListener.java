/*
 * Passes each packet accepted by the session's filter to the owning JingleSession's
 * handleIncomingIq. Runtime exceptions thrown while handling are printed and swallowed, so they do
 * not propagate out of the listener.
 */
package org.jivesoftware.smackx.jingle;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;

class SessionPacketListener implements PacketListener {
    /**
     * Instantiates a new jingle session packet listener.
     */
    SessionPacketListener(final JingleSession owner) {
        this.owner = owner;
    }

    public void processPacket(final Packet packet) {
        try {
            // The cast depends on the filter passing only IQ packets.
            this.owner.handleIncomingIq((IQ) packet);
        } catch (final RuntimeException e) {
            e.printStackTrace();
        }
    }

    final JingleSession owner;
}
