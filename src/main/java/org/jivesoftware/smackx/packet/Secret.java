/*
 * Request IQ whose child element is an empty secret element. secretKey is never written into that
 * XML; it only holds a value set through setSecretKey.
 */
package org.jivesoftware.smackx.packet;

import org.jivesoftware.smack.packet.IQ;

/**
 * A packet class for querying the secret key.
 * 
 */
public class Secret extends IQ {
    
    private String secretKey;


    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    /**
    * <secret xmlns="hotalk:iq:secretkey">
    * </secret>
    */
    @Override
    public String getChildElementXML() {

        StringBuilder buf = new StringBuilder();
        buf.append("<secret xmlns=\"hotalk:iq:secretkey\"");

        buf.append("/>");

        return buf.toString();
    }
}
