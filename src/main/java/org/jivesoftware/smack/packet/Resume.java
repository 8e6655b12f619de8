/*
 * Builds a resume IQ from a session id and a sequence number set through a and b.
 * getChildElementXML writes each as a child element only when set, session id first.
 */
package org.jivesoftware.smack.packet;

import org.jivesoftware.smack.util.StringUtils;

/**
 * Session resumption IQ: the session id and the sequence number of the stream.
 * <resume xmlns="hotalk:iq:resume"><sessionid>..</sessionid><sequnce>..</sequnce></resume>
 */
public class Resume extends IQ {

    public static final String ELEMENT_NAME = "resume";

    public static final String NAMESPACE = "hotalk:iq:resume";

    private String sessionId;

    private String sequence;

    /** Sets the session id. */
    public void a(String sessionId) {
        this.sessionId = sessionId;
    }

    /** Sets the sequence number. */
    public void b(String sequence) {
        this.sequence = sequence;
    }

    @Override
    public String getChildElementXML() {
        StringBuilder buf = new StringBuilder();
        // With both values unset the result is an empty resume element holding only its namespace.
        buf.append("<").append(ELEMENT_NAME).append(" xmlns=\"").append(NAMESPACE).append("\">");
        if (sessionId != null) {
            buf.append("<sessionid>").append(StringUtils.escapeForXML(sessionId)).append("</sessionid>");
        }
        if (sequence != null) {
            buf.append("<sequnce>").append(StringUtils.escapeForXML(sequence)).append("</sequnce>");
        }
        buf.append("</").append(ELEMENT_NAME).append(">");
        return buf.toString();
    }
}
