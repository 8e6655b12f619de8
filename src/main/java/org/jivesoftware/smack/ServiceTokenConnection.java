/*
 * Extends Smack's XMPPConnection to log in with SERVICETOKEN. The static block registers that
 * mechanism with first preference, and the constructor installs a ServiceTokenAuthentication so
 * that a failed login's SASL condition can become an XMPPError. connect closes a still-open stream
 * and waits for its reader and writer threads before reconnecting. login keeps its last failure in
 * loginError: relogin clears it, connects, then checks it, because the login Smack runs inside
 * connect does not throw. The volatile pingWithoutReply flag is shared between the threads that
 * set and read it.
 */
package org.jivesoftware.smack;

import com.huawei.phoneplus.xmpp.conn.LoginConfiguration;

import org.jivesoftware.smack.packet.XMPPError;
import org.jivesoftware.smack.sasl.SASLServiceTokenMechanism;

/**
 * The app's XMPP connection: one long-lived XMPPConnection whose LoginConfiguration is filled
 * anew at each login, logging in with the SERVICETOKEN mechanism. Beside Smack's connection it can
 * force a connection error (heartbeat timeout, network change), log in again with the stored
 * token, and reports a SASL failure as an XMPPError with the server's condition.
 */
public class ServiceTokenConnection extends XMPPConnection {

    static {
        SASLAuthentication.registerSASLMechanism("SERVICETOKEN", SASLServiceTokenMechanism.class);
        // Index 0 puts SERVICETOKEN at the head of Smack's preference list, so it is chosen
        // whenever the server offers it.
        SASLAuthentication.supportSASLMechanism("SERVICETOKEN", 0);
    }

    /**
     * Last failed login, set in login and read by relogin; relogin resets it to null first, so a
     * non-null value right after connect means the login attempted during connect failed.
     */
    private XMPPException loginError;

    /**
     * Volatile so a value written on one thread is seen by a reader on another without locking.
     */
    private volatile boolean pingWithoutReply;

    public ServiceTokenConnection() {
        super(new LoginConfiguration(null, 0));
        // Replaces the SASLAuthentication the super constructor built, so authenticate and
        // authenticationFailed run through the subclass and login can read its failure condition.
        saslAuthentication = new ServiceTokenAuthentication(this);
    }

    @Override
    public LoginConfiguration getConfiguration() {
        // The cast relies on the constructor having passed a LoginConfiguration.
        return (LoginConfiguration) super.getConfiguration();
    }

    @Override
    public boolean isReconnectionAllowed() {
        // Overridden only to expose Smack's value; the result is unchanged.
        return super.isReconnectionAllowed();
    }

    @Override
    public java.util.Collection<ConnectionListener> getConnectionListeners() {
        // Overridden only to expose Smack's listener collection; nothing is filtered or copied
        // here.
        return super.getConnectionListeners();
    }

    /**
     * The app runs its own reconnection manager; Smack's, which registers itself with every new
     * connection, is kept off.
     */
    @Override
    public void addConnectionListener(ConnectionListener connectionListener) {
        // Any ReconnectionManager is dropped silently; every other listener is added as usual.
        if (connectionListener instanceof ReconnectionManager) {
            return;
        }
        super.addConnectionListener(connectionListener);
    }

    /**
     * A stream still open (e.g. after a refused login, which the server does not close) is shut
     * first: Smack 3.2.1 would start new reader and writer threads beside the old ones, and the
     * old writer, still waiting on the shared queue, can take the new stream's auth packet, then
     * close the new writer.
     */
    @Override
    public void connect() throws XMPPException {
        if (isConnected()) {
            // Thread handles are captured before shutdown, so the threads awaited are those of the
            // stream being closed.
            Thread oldReader = threadOf(packetReader, "readerThread");
            Thread oldWriter = threadOf(packetWriter, "writerThread");
            // Smack's shutdown sends this unavailable presence and then closes the stream.
            shutdown(new org.jivesoftware.smack.packet.Presence(
                    org.jivesoftware.smack.packet.Presence.Type.unavailable));
            // Smack reuses the reader and writer and clears their "done" flag in connect: an old
            // thread that has not yet seen it (a slow machine) would take the new stream's
            // packets or report its own closed socket as an error of the new connection.
            awaitEnd(oldReader);
            // Each join waits at most the packet reply timeout, so a stuck thread delays the new
            // connect by that long per thread but never blocks it.
            awaitEnd(oldWriter);
        }
        super.connect();
    }

    /**
     * Reads a private Thread field by reflection and returns null for a null object, a missing
     * field or any reflection error; awaitEnd treats null as nothing to wait for.
     */
    private static Thread threadOf(Object readerOrWriter, String field) {
        if (readerOrWriter == null) {
            return null;
        }
        try {
            java.lang.reflect.Field f = readerOrWriter.getClass().getDeclaredField(field);
            f.setAccessible(true);
            return (Thread) f.get(readerOrWriter);
        } catch (Exception e) {
            return null;
        }
    }

    private static void awaitEnd(Thread thread) {
        // Joining the current thread, e.g. when connect runs on the old reader thread, would only
        // wait out the whole timeout.
        if (thread == null || thread == Thread.currentThread()) {
            return;
        }
        try {
            thread.join(SmackConfiguration.getPacketReplyTimeout());
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the caller still sees the interruption; the rest of
            // the wait is skipped.
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public synchronized void login(String username, String password, String resource)
            throws XMPPException {
        try {
            super.login(username, password, resource);
        } catch (XMPPException e) {
            // The cast holds because the constructor installed ServiceTokenAuthentication.
            String condition = ((ServiceTokenAuthentication) saslAuthentication).getFailureCondition();
            // Only an exception without its own XMPPError is rebuilt. A SASL condition such as
            // not-authorized then reaches callers through getXMPPError().getCondition().
            if (e.getXMPPError() == null && condition != null) {
                e = new XMPPException(e.getMessage(), new XMPPError(0, XMPPError.Type.AUTH,
                        condition, e.getMessage(), null));
            }
            // Stored before rethrowing so relogin can also report a failure of the login Smack
            // attempts inside connect.
            loginError = e;
            throw e;
        }
    }

    /**
     * Connects again and logs in with the token of the last successful login. Smack's connect
     * already tries that login, but only prints its failure; the failure is thrown here.
     */
    public synchronized void relogin() throws XMPPException {
        loginError = null;
        // When already connected, connect is skipped and a missing authentication goes straight to
        // the explicit login below.
        if (!isConnected()) {
            connect();
        }
        if (!isAuthenticated()) {
            // Any error here came from the login run during the connect just above, since
            // loginError was cleared on entry.
            if (loginError != null) {
                throw loginError;
            }
            // Uses the credentials kept in the configuration from the last successful login.
            login(config.getUsername(), config.getPassword(), config.getResource());
            // Tells the reader's listeners that the connection is back, the same report Smack
            // makes after its own reconnection.
            packetReader.notifyReconnection();
        }
    }

    /**
     * Closes the connection as an error would (heartbeat timeout, network change): the listeners
     * hear connectionClosedOnError and the reconnection starts.
     */
    public void notifyConnectionError(Exception e) {
        // Does nothing before the first connect, while there is no reader yet.
        if (packetReader != null) {
            packetReader.notifyConnectionError(e);
        }
    }

    /**
     * Whether the heartbeat is sent without waiting for its answer: so while a call runs, when a
     * late answer must not close the connection under it.
     */
    public boolean isPingWithoutReply() {
        return pingWithoutReply;
    }

    /** Set by the call layer when a call is established (true) and when it ends (false). */
    public void setPingWithoutReply(boolean pingWithoutReply) {
        this.pingWithoutReply = pingWithoutReply;
    }

    /**
     * Whether the last login resumed an earlier stream; the stream is opened anew at each login.
     */
    public boolean isResumed() {
        return false;
    }
}
