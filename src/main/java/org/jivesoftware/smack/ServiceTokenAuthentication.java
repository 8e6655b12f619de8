/*
 * Routes Smack's SASL login through a subclass so the SERVICETOKEN mechanism can read per-login
 * data through getters. authenticate stores the resource and clears the last failure condition
 * before handing over to Smack. authenticationFailed records the server's condition before passing
 * it on. The owning connection reads getFailureCondition after a failed login to build its error.
 */
package org.jivesoftware.smack;

/**
 * The SASL authentication of a connection that logs in with a service token. It keeps what the
 * SERVICETOKEN mechanism writes into its auth element beside the token (the connection's
 * configuration, the resource) and the condition of the last SASL failure, which Smack only puts
 * into the text of its exception.
 */
public class ServiceTokenAuthentication extends SASLAuthentication {

    private final Connection connection;

    private String resource;

    private String sequence;

    private String failureCondition;

    public ServiceTokenAuthentication(Connection connection) {
        super(connection);
        this.connection = connection;
    }

    @Override
    public String authenticate(String username, String password, String resource)
            throws XMPPException {
        this.resource = resource;
        // Cleared first so that a condition left by an earlier attempt is never reported for this
        // one, which may fail without any condition.
        failureCondition = null;
        // A failed attempt on this stream would otherwise count for the next one.
        init();
        return super.authenticate(username, password, resource);
    }

    @Override
    void authenticationFailed(String condition) {
        // Stored before the super call so the condition is already in place when the failure
        // travels on to the waiting login.
        failureCondition = condition;
        super.authenticationFailed(condition);
    }

    /** The configuration of the connection being authenticated. */
    public ConnectionConfiguration getConfiguration() {
        return connection.getConfiguration();
    }

    /** The resource asked for at login. */
    public String getResource() {
        return resource;
    }

    /** The stream sequence to resume; null, as the stream is opened anew at each login. */
    public String getSequence() {
        return sequence;
    }

    /** The condition the server gave with its last SASL failure, or null. */
    public String getFailureCondition() {
        return failureCondition;
    }
}
