/*
 * Ties the owning JingleSession to the XMPP connection's lifecycle. A close, whether on error or
 * normal, terminates the session with reason code 27. An imminent close first sends a
 * session-terminate, but only if the session is still open. Reconnection callbacks are ignored.
 */
package org.jivesoftware.smackx.jingle;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.util.LogUtils;

class SessionConnectionListener implements ConnectionListener {
    /**
     * Instantiates a new jingle session connection listener.
     */
    SessionConnectionListener(final JingleSession owner) {
        this.owner = owner;
    }

    public void connectionClosedOnError(final Exception e) {
        LogUtils.e("JingleSession", "installConnectionListeners connectionClosedOnError");
        this.owner.terminateWithReason(27);
    }

    public void connectionClosed() {
        LogUtils.e("JingleSession", "installConnectionListeners connectionWillClose");
        this.owner.terminateWithReason(27);
    }

    public void connectionWillClose() {
        LogUtils.e("JingleSession", "installConnectionListeners connectionWillClose");
        // The open check stops a terminate from being sent for a session that has already ended.
        if (!this.owner.isClosed()) {
            this.owner.sendSessionTerminate(null);
        }
    }

    public void reconnectingIn(final int seconds) {
    }

    public void reconnectionSuccessful() {
    }

    public void reconnectionFailed(final Exception e) {
    }

    final JingleSession owner;
}
