/*
 * Decides which incoming packets belong to the owning JingleSession. Non-IQ packets and IQs not
 * addressed to our own bare JID are dropped. A Jingle IQ passes only if it is not a
 * session-initiate, its SID equals the session's, and its initiator, when present, matches. Any
 * other IQ passes only as a RESULT, or as an ERROR whose packet ID equals the session's
 * pendingPacketId. Each rejected packet is logged at debug level.
 */
package org.jivesoftware.smackx.jingle;

import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.util.LogUtils;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.jingle.packet.JinglePacket;

class SessionPacketFilter implements PacketFilter {
    /**
     * Instantiates a new jingle session packet filter.
     */
    SessionPacketFilter(final JingleSession owner) {
        this.owner = owner;
    }

    public boolean accept(final Packet packet) {
        if (packet instanceof IQ) {
            final IQ iq = (IQ) packet;
            // Both sides are reduced to bare addresses, so the resource part is ignored when
            // comparing.
            final String ourJID = StringUtils.parseBareAddress(this.owner.getConnection().getUser());
            final String recipient = StringUtils.parseBareAddress(iq.getTo());

            // An IQ with no to address is rejected as well.
            if (recipient == null || !recipient.equals(ourJID)) {
                LogUtils.d("JingleSession", "Ignored IQ(TO): " + iq.toXML());
                return false;
            }

            if (iq instanceof JinglePacket) {
                final JinglePacket jin = (JinglePacket) iq;
                // A session-initiate is refused here before the SID is even checked.
                if (jin.getAction().equals(JingleAction.SESSION_INITIATE)) {
                    return false;
                }
                final String sid = jin.getSid();
                if (sid == null || !sid.equals(this.owner.getSid())) {
                    LogUtils.d("JingleSession",
                            "Ignored Jingle(SID) " + sid
                                    + "|" + this.owner.getSid()
                                    + ": " + iq.toXML());
                    return false;
                }
                final String initiator = jin.getInitiator();

                LogUtils.i("JingleSession", "jin.getInitiator=" + initiator);
                LogUtils.i("JingleSession", "getInitiator=" + this.owner.getInitiator());
                // A Jingle packet without an initiator is accepted; only a different, non-null
                // initiator is rejected.
                if (initiator != null
                        && !initiator.equals(this.owner.getInitiator())) {
                    LogUtils.d("JingleSession", "Ignored Jingle(INI): " + iq.toXML());
                    return false;
                }
            } else {
                if (iq.getType().equals(IQ.Type.SET)) {
                    LogUtils.d("JingleSession", "Ignored IQ(TYPE): " + iq.toXML());
                    return false;
                }
                if (iq.getType().equals(IQ.Type.GET)) {
                    LogUtils.d("JingleSession", "Ignored IQ(TYPE): " + iq.toXML());
                    return false;
                } else if (iq.getType().equals(IQ.Type.ERROR)) {
                    // pendingPacketId is set just before session-initiate and session-accept
                    // packets are sent, so only an error answering the last such request reaches
                    // the session.
                    if (iq.getPacketID().equals(this.owner.pendingPacketId)) {
                        return true;
                    } else {
                        LogUtils.d("JingleSession", "Ignored IQ(TYPE): " + iq.toXML());
                        return false;
                    }
                }
            }
        } else {
            LogUtils.d("JingleSession", "Ignored Packet(OTHER): " + packet.toXML());
            return false;
        }
        // Reached by Jingle IQs that pass every check and by non-Jingle IQs of any type other than
        // SET, GET or ERROR.
        return true;
    }

    private final JingleSession owner;

}
