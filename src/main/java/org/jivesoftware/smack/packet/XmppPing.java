/*
 * Writes the fixed ping child element; the only state is the IQ type given to the constructor,
 * which decides whether the packet is the query or the reply.
 */
package org.jivesoftware.smack.packet;

/**
 * Heartbeat IQ. The client sends it as a query to its own server, which answers with a result
 * carrying the same id.
 * <ping xmlns="urn:xmpp:ping"/>
 */
public class XmppPing extends IQ {

    public static final String ELEMENT_NAME = "ping";

    public static final String NAMESPACE = "urn:xmpp:ping";

    public XmppPing(Type type) {
        setType(type);
    }

    @Override
    public String getChildElementXML() {
        return "<" + ELEMENT_NAME + " xmlns=\"" + NAMESPACE + "\"/>";
    }
}
