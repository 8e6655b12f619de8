/*
 * Builds an IQ stating which user data are public. The setters a, b and c each fill one attribute,
 * and getChildElementXML writes the attributes that are set into one empty pubinfo element.
 */
package org.jivesoftware.smack.packet;

import org.jivesoftware.smack.util.StringUtils;

/**
 * Which of the user's data are public: mobile number, e-mail, and whether others may find him.
 * <pubinfo xmlns="hotalk:iq:pubinfo" ismobilepub="1" isemailpub="0" issearchable="1"/>
 */
public class PubInfo extends IQ {

    public static final String ELEMENT_NAME = "pubinfo";

    public static final String NAMESPACE = "hotalk:iq:pubinfo";

    private String isMobilePub;

    private String isEmailPub;

    private String isSearchable;

    /**
     * Stored as given and escaped on output; the value is not checked here.
     */
    public void a(String isMobilePub) {
        this.isMobilePub = isMobilePub;
    }

    public void b(String isEmailPub) {
        this.isEmailPub = isEmailPub;
    }

    public void c(String isSearchable) {
        this.isSearchable = isSearchable;
    }

    @Override
    public String getChildElementXML() {
        StringBuilder buf = new StringBuilder();
        // The element has no children and closes with />, so with all fields unset the result is
        // just <pubinfo xmlns="hotalk:iq:pubinfo"/>.
        buf.append("<").append(ELEMENT_NAME).append(" xmlns=\"").append(NAMESPACE).append("\"");
        // Absent values stay out, as the provider reads them back as null.
        if (isMobilePub != null) {
            buf.append(" ismobilepub=\"").append(StringUtils.escapeForXML(isMobilePub)).append("\"");
        }
        if (isEmailPub != null) {
            buf.append(" isemailpub=\"").append(StringUtils.escapeForXML(isEmailPub)).append("\"");
        }
        if (isSearchable != null) {
            buf.append(" issearchable=\"").append(StringUtils.escapeForXML(isSearchable)).append("\"");
        }
        buf.append("/>");
        return buf.toString();
    }
}
