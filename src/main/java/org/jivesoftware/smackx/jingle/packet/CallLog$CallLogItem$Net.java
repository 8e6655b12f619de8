package org.jivesoftware.smackx.jingle.packet;

import android.text.TextUtils;

public class CallLog$CallLogItem$Net
{
    private String inistunserv;
    
    private String resstunserv;
    
    private String routetrace;
    
    public CallLog$CallLogItem$Net(String inistunserv, String resstunserv, String routetrace)
    {
        this.inistunserv = inistunserv;
        this.resstunserv = resstunserv;
        this.routetrace = routetrace;
    }
    
    /**
     * A null or empty value drops only its own child element. The <net> wrapper is always written,
     * so three empty values give "<net></net>".
     */
    public String toXML()
    {
        StringBuilder buf = new StringBuilder();
        buf.append("<net>");
        if (!TextUtils.isEmpty(this.inistunserv))
        {
            buf.append("<inistunserv>").append(escape(this.inistunserv)).append("</inistunserv>");
        }
        if (!TextUtils.isEmpty(this.resstunserv))
        {
            buf.append("<resstunserv>").append(escape(this.resstunserv)).append("</resstunserv>");
        }
        if (!TextUtils.isEmpty(this.routetrace))
        {
            buf.append("<routetrace>").append(escape(this.routetrace)).append("</routetrace>");
        }
        buf.append("</net>");
        return buf.toString();
    }
    
    /**
     * Entity-encodes markup characters such as & and < so a value cannot break the surrounding
     * XML. Null is returned unchanged.
     */
    private static String escape(String value)
    {
        return value == null ? null : TextUtils.htmlEncode(value);
    }
    
    public String getInistunserv()
    {
        return this.inistunserv;
    }
    
    public void setInistunserv(String inistunserv)
    {
        this.inistunserv = inistunserv;
    }
    
    public String getResstunserv()
    {
        return this.resstunserv;
    }
    
    public void setResstunserv(String resstunserv)
    {
        this.resstunserv = resstunserv;
    }
    
    public String getRoutetrace()
    {
        return this.routetrace;
    }
    
    public void setRoutetrace(String routetrace)
    {
        this.routetrace = routetrace;
    }
}
