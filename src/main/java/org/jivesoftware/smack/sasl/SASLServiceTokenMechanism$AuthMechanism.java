package org.jivesoftware.smack.sasl;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.SASLAuthentication;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.util.StringUtils;

public class SASLServiceTokenMechanism$AuthMechanism extends Packet
{
    private String user;
    
    private String domain;
    
    private String token;
    
    private SASLAuthentication authentication;
    
    public SASLServiceTokenMechanism$AuthMechanism(String user, String domain, String token, SASLAuthentication authentication)
    {
        this.user = user;
        this.domain = domain;
        this.token = token;
        this.authentication = authentication;
    }
    
    @Override
    public String toXML()
    {
        ConnectionConfiguration config = authentication.l().l();
        String rosterVcardVer = config.J();
        boolean compress = config.v();
        String resource = authentication.m();
        
        String tokentag = config.N();
        String nm = config.O();
        String version = config.P();
        
        // The stanza is assembled by hand, so the attribute and element order below is exactly the
        // order sent.
        StringBuilder stanza = new StringBuilder(1024);
        stanza.append("<auth mechanism=\"SERVICETOKEN\"");
        // tokentag and nm are written only when the configured value is exactly "1". Any other
        // value, including null, leaves the attribute out.
        if ("1".equals(tokentag))
        {
            stanza.append(" tokentag=\"").append(tokentag).append("\"");
        }
        if ("1".equals(nm))
        {
            stanza.append(" nm=\"").append(nm).append("\"");
        }
        if (!StringUtils.k(version))
        {
            stanza.append(" version=\"").append(version).append("\"");
        }
        stanza.append(" xmlns=\"urn:hotalk:params:xml:ns:xmpp-sasl\">");
        // A null token or resource is written as the text "null", because StringBuilder appends
        // null that way.
        stanza.append("<token>").append(token).append("</token>");
        stanza.append("<resource>").append(resource).append("</resource>");
        
        // The sequence value from authentication is reused when present. Otherwise a fresh packet
        // ID from nextID() is written.
        String sequense = authentication.g();
        sequense = sequense == null ? nextID() : sequense;
        stanza.append("<sequnce>").append(sequense).append("</sequnce>");
        
        if (rosterVcardVer != null)
        {
            stanza.append("<rosterVcardVer>").append(rosterVcardVer).append("</rosterVcardVer>");
        }
        if (compress)
        {
            // Compression is requested with the fixed value "hzlib" whenever the configuration
            // flag is set.
            stanza.append("<compress>").append("hzlib").append("</compress>");
        }
        
        // appid, features and dt are optional and written only when non-null, always in this order
        // after compress.
        String appId = config.K();
        if (appId != null)
        {
            stanza.append("<appid>").append(appId).append("</appid>");
        }
        
        String features = config.M();
        if (features != null)
        {
            stanza.append("<features>").append(features).append("</features>");
        }
        String dt = config.L();
        if (dt != null)
        {
            stanza.append("<dt>").append(dt).append("</dt>");
        }
        stanza.append("</auth>");
        return stanza.toString();
    }
}
