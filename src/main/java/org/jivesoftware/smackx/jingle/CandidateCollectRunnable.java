/*
 * Runs the callee's candidate collection for a session-initiate packet on its own thread, then
 * signals that it has finished. It clears the owner's candidatesCollected flag and asks the
 * session to apply resolved candidates. If that succeeds and the session is still open, it parses
 * the remote network, sends session info and transport info, and forwards the packet to the
 * negotiators. On every exit, including a thrown Exception or Error, it sets the flag back to true
 * and notifies the session's monitor, so a thread waiting on the session can resume.
 */
package org.jivesoftware.smackx.jingle;

import org.jivesoftware.smack.util.LogUtils;
import org.jivesoftware.smackx.jingle.packet.JinglePacket;

class CandidateCollectRunnable implements Runnable {
    final JingleSessionStateUnknown owner;

    final JingleSession session;
    final JinglePacket packet;

    CandidateCollectRunnable(JingleSessionStateUnknown owner, JingleSession session,
            JinglePacket packet) {
        this.owner = owner;
        this.session = session;
        this.packet = packet;
    }

    @Override
    public void run() {
        try {
            // Cleared before any work, so the flag reads false for as long as collection is
            // running.
            this.owner.candidatesCollected = false;
            // The follow-up steps run only if applyResolvedCandidates(false, packet) returns true. They are skipped,
            // under the session lock, if the session closed in the meantime.
            if (this.session.applyResolvedCandidates(false, this.packet)) {
                synchronized (this.session) {
                    if (!this.session.isClosed()) {
                        this.session.parseRemoteNetwork(this.packet);
                        this.session.sendSessionInfo();
                        this.owner.sendTransportInfo(this.session);
                        this.session.forwardToNegotiators(this.packet);
                    }
                }
            }
            this.owner.candidatesCollected = true;
            // notify wakes only one thread waiting on the session monitor, and the flag is already
            // true when it wakes.
            synchronized (this.session) {
                this.session.notify();
                LogUtils.i("JingleSessionStateUnknown", "nofity candidates collect thread done");
            }
        } catch (Exception e) {
            this.owner.candidatesCollected = true;
            synchronized (this.session) {
                this.session.notify();
                LogUtils.i("JingleSessionStateUnknown", "nofity candidates collect thread done");
            }
        } catch (Throwable t) {
            this.owner.candidatesCollected = true;
            synchronized (this.session) {
                this.session.notify();
                LogUtils.i("JingleSessionStateUnknown", "nofity candidates collect thread done");
            }
            throw t;
        }
    }
}
