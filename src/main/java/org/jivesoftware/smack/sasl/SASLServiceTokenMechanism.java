/*
 * Builds and sends the auth stanza for the SERVICETOKEN SASL mechanism. authenticate wraps the
 * user, host and token in an AuthMechanism packet, together with the SASLAuthentication that owns
 * this mechanism, and sends it through that same object. AuthMechanism.toXML takes only the token
 * from its own fields. Resource, sequence and the optional settings are read from the
 * authentication each time the packet is serialized, so that authentication must be a
 * ServiceTokenAuthentication whose configuration is a LoginConfiguration. Success is a read-only
 * holder for a result's data, status code and completion flag.
 */
package org.jivesoftware.smack.sasl;

import com.huawei.phoneplus.xmpp.conn.LoginConfiguration;

import org.jivesoftware.smack.SASLAuthentication;
import org.jivesoftware.smack.ServiceTokenAuthentication;
import org.jivesoftware.smack.packet.Packet;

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
    protected String getName()
    {
        // AuthMechanism.toXML writes the same literal as its mechanism attribute, so the two
        // strings must change together.
        return "SERVICETOKEN";
    }
    
    @Override
    public void authenticate(String username, String host, String token)
    {
        // The host argument is stored as the stanza's domain, and the stanza is built from the
        // same authentication that sends it.
        AuthMechanism authMechanism =
            new AuthMechanism(username, host, token, getSASLAuthentication());
        getSASLAuthentication().send(authMechanism);
    }

    public static class AuthMechanism extends Packet
    {
        private String user;

        private String domain;

        private String token;

        private SASLAuthentication authentication;

        public AuthMechanism(String user, String domain, String token, SASLAuthentication authentication)
        {
            this.user = user;
            this.domain = domain;
            this.token = token;
            this.authentication = authentication;
        }

        @Override
        public String toXML()
        {
            // Both casts assume these concrete types; any other SASLAuthentication given to the
            // constructor, or any other configuration class, makes toXML throw ClassCastException.
            ServiceTokenAuthentication auth = (ServiceTokenAuthentication) authentication;
            LoginConfiguration config = (LoginConfiguration) auth.getConfiguration();
            String rosterVcardVer = config.getRosterVcardVer();
            boolean compress = config.isCompressionEnabled();
            String resource = auth.getResource();

            String tokentag = config.getTokentag();
            String nm = config.getNeedMCode();
            String version = config.getVersion();

            StringBuilder stanza = new StringBuilder(1024);
            stanza.append("<auth mechanism=\"SERVICETOKEN\"");
            // tokentag and nm are written only when their value is exactly "1". Any other value,
            // including "0" or null, leaves the attribute out instead of writing it with that
            // value.
            if ("1".equals(tokentag))
            {
                stanza.append(" tokentag=\"").append(tokentag).append("\"");
            }
            if ("1".equals(nm))
            {
                stanza.append(" nm=\"").append(nm).append("\"");
            }
            // Null and "" both leave out the version attribute; a value such as "2" is written as
            // version="2".
            if (version != null && version.length() > 0)
            {
                stanza.append(" version=\"").append(version).append("\"");
            }
            // The xmlns declaration closes the opening tag, so every optional attribute has to be
            // appended before this line.
            stanza.append(" xmlns=\"urn:hotalk:params:xml:ns:xmpp-sasl\">");
            stanza.append("<token>").append(token).append("</token>");
            stanza.append("<resource>").append(resource).append("</resource>");

            // When the authentication holds no sequence, a fresh nextID() value is used. Each
            // serialization without a stored sequence can therefore carry a different value.
            String sequense = auth.getSequence();
            sequense = sequense == null ? nextID() : sequense;
            stanza.append("<sequnce>").append(sequense).append("</sequnce>");

            // The optional child elements below are written only when their configuration value is
            // non-null. The exception is compress, which depends on the boolean flag and always
            // carries the fixed text "hzlib".
            if (rosterVcardVer != null)
            {
                stanza.append("<rosterVcardVer>").append(rosterVcardVer).append("</rosterVcardVer>");
            }
            if (compress)
            {
                stanza.append("<compress>").append("hzlib").append("</compress>");
            }

            String appId = config.getAppId();
            if (appId != null)
            {
                stanza.append("<appid>").append(appId).append("</appid>");
            }

            String features = config.getFeatures();
            if (features != null)
            {
                stanza.append("<features>").append(features).append("</features>");
            }
            String dt = config.getDt();
            if (dt != null)
            {
                stanza.append("<dt>").append(dt).append("</dt>");
            }
            stanza.append("</auth>");
            return stanza.toString();
        }
    }

    /**
     * Immutable holder: it has no setters, and toXML returns null, so this packet has no
     * serialized form. The STATUS_* constants name the code values 0, 1 and 2.
     */
    public static class Success extends Packet
    {
        public static final int STATUS_OK = 0;

        public static final int STATUS_ERROR = 1;

        public static final int STATUS_PENDING = 2;

        private String data;

        private int code;

        private boolean complete;

        public Success(String data, int code, boolean complete)
        {
            this.data = data;
            this.code = code;
            this.complete = complete;
        }

        public String getData()
        {
            return data;
        }

        public int getCode()
        {
            return code;
        }

        public boolean isComplete()
        {
            return complete;
        }

        @Override
        public String toXML()
        {
            return null;
        }
    }
}
