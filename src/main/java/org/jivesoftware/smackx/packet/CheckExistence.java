package org.jivesoftware.smackx.packet;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

/**
 * A packet class implementing the check existence of user by phone number
 * 
 */
public class CheckExistence extends IQ {

    /**
     * exists and email hold the reply and stay false and null until set.
     */
    private boolean exists = false;
    private String email = null;
    private String phone = null;
    /**
     * Namespace of the query child element.
     */
    private static final String NAMESPACE = "hotalk:iq:search:existence";

    public CheckExistence() {
    }
    public CheckExistence(String phone) {
        setPhone(phone);
    }

    /**
     * Set phone number for check
     */
    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Set exists result data
     * @param exists
     */
    public void setExists(boolean exists) {
        this.exists = exists;
    }

    /**
     * Get exists result data
     * @return
     */
    public boolean isExists() {
        return exists;
    }

    /**
     * Set email result data
     * @param email
     */
    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Get email result data
     * @return
     */
    public String getEmail() {
        return email;
    }

    @Override
    public String getChildElementXML() {

        StringBuilder buf = new StringBuilder();
        buf.append("<query xmlns=\"").append(NAMESPACE).append("\">");

        // A null phone still sends an empty phone element, so the query always contains one.
        if (phone != null) {
            buf.append("<phone>").append(StringUtils.escapeForXML(phone)).append("</phone>");
        } else {
            buf.append("<phone/>");
        }

        buf.append("</query>");
        return buf.toString();
    }

}
