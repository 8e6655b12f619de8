package org.jivesoftware.smack.sasl;

import org.jivesoftware.smack.SASLAuthentication;

/**
 * Authenticates the connection using ServiceToken SASL authentication.
 */
public class SASLServiceTokenMechanism extends SASLMechanism
{
    public SASLServiceTokenMechanism(SASLAuthentication saslAuthentication)
    {
        super(saslAuthentication);
    }
    
    @Override
    protected String a()
    {
        // The mechanism name returned here is the same value the auth stanza writes into its
        // mechanism attribute.
        return "SERVICETOKEN";
    }
    
    @Override
    public void a(String username, String host, String token)
    {
        // The host argument is stored as the stanza's domain, and the stanza is built from the
        // same c() that receives it.
        SASLServiceTokenMechanism$AuthMechanism authMechanism =
            new SASLServiceTokenMechanism$AuthMechanism(username, host, token, c());
        c().a(authMechanism);
    }
}
