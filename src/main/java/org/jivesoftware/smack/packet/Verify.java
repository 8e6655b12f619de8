/*
 * Builds a verify IQ whose only child is the session id set through a, escaped for XML and left
 * out when null.
 */
package org.jivesoftware.smack.packet;

import org.jivesoftware.smack.util.StringUtils;

/**
 * Verification IQ carrying a session id.
 * <verify xmlns="hotalk:iq:verify"><sid>..</sid></verify>
 */
public class Verify extends IQ {

    public static final String ELEMENT_NAME = "verify";

    public static final String NAMESPACE = "hotalk:iq:verify";

    private String sid;

    /** Sets the session id. */
    public void a(String sid) {
        this.sid = sid;
    }

    @Override
    public String getChildElementXML() {
        StringBuilder buf = new StringBuilder();
        buf.append("<").append(ELEMENT_NAME).append(" xmlns=\"").append(NAMESPACE).append("\">");
        if (sid != null) {
            // Escaping keeps characters such as < or & in the id from breaking the element.
            buf.append("<sid>").append(StringUtils.escapeForXML(sid)).append("</sid>");
        }
        buf.append("</").append(ELEMENT_NAME).append(">");
        return buf.toString();
    }
}
