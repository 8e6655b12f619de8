package org.jivesoftware.smackx.packet;

import org.jivesoftware.smack.util.StringUtils;

public class MultiMediaPacketExtension$Item {
    private String cid;
    private String type;
    private String jid;
    
    

    /**
     * jid stays null until setJid, so it is left out of the XML.
     */
    public MultiMediaPacketExtension$Item(String cid, String type) {
        super();
        this.cid = cid;
        this.type = type;
    }
    

    public String getJid() {
        return jid;
    }


    public void setJid(String jid) {
        this.jid = jid;
    }


    public String getCid() {
        return cid;
    }


    public void setCid(String cid) {
        this.cid = cid;
    }


    public String getType() {
        return type;
    }


    public void setType(String type) {
        this.type = type;
    }


    public String toXml(){
        StringBuilder buf = new StringBuilder();
        buf.append("<item>");
        
        
        // The bob element carries attributes only, and no content is written between its tags.
        buf.append("<bob xmlns=\"urn:xmpp:bob\"");
        
        // Null jid, cid or type attributes are left out.
        if (jid != null) {
            buf.append(" jid=\"").append(StringUtils.g(jid)).append("\"");
        }
        if (cid != null) {
            buf.append(" cid=\"").append(StringUtils.g(cid)).append("\"");
        }
        
        // max-age is always 0, whatever the item's fields.
        buf.append(" max-age=\"").append(0).append("\"");
        
        if (type != null) {
            buf.append(" type=\"").append(StringUtils.g(type)).append("\"");
        }
       
        
        buf.append(">");

        buf.append("</bob>");

        buf.append("</item>");
      
        return buf.toString();
    }
}
