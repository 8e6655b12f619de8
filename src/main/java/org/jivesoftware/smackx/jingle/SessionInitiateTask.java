/*
 * Runnable that starts an outgoing session. It first applies the resolved candidates, and only if
 * that succeeds does it act, while holding the session's monitor. It builds the session-initiate
 * packet, records its ID as pending, moves the session to the pending state, registers media
 * listeners, sends the packet and records a statistics event.
 */
package org.jivesoftware.smackx.jingle;

import org.jivesoftware.smackx.jingle.packet.JinglePacket;

class SessionInitiateTask implements Runnable {
    /**
     * Instantiates a new session connection action.
     */
    SessionInitiateTask(final JingleSession owner) {
        this.owner = owner;
    }

    public void run() {
        final boolean success = this.owner.applyResolvedCandidates(true, null);

        if (success) {
            synchronized (this.owner) {
                // The closed check is made inside the lock, so a session that ends while
                // candidates are being applied sends no initiate.
                if (!this.owner.isClosed()) {
                    final JinglePacket ini = this.owner.createSessionInitiate(false);
                    this.owner.pendingPacketId = ini.getPacketID();
                    this.owner.setState(new JingleSessionStatePending());
                    this.owner.registerMediaListeners();
                    this.owner.sendPacket(ini);
                    this.owner.statistics.setEventOccurredTime("session-initiate1", "success");
                }
            }

        }
    }

    private final JingleSession owner;
}
