package org.jivesoftware.smackx.geopoke.packet;

public class GeoPoke$Item
{
    private String latitude;
    
    private String longitude;
    
    private String locType;
    
    private String timestamp;
    
    public String getLatitude()
    {
        return latitude;
    }
    
    public void setLatitude(String latitude)
    {
        this.latitude = latitude;
    }
    
    public String getLongitude()
    {
        return longitude;
    }
    
    public void setLongitude(String longitude)
    {
        this.longitude = longitude;
    }
    
    public String getLocType()
    {
        return locType;
    }
    
    public void setLocType(String locType)
    {
        this.locType = locType;
    }
    
    public String getTimestamp()
    {
        return timestamp;
    }
    
    public void setTimestamp(String timestamp)
    {
        this.timestamp = timestamp;
    }
    
    /**
     * @param latitude latitude
     * @param longitude longitude
     * @param locType locType
     */
    public GeoPoke$Item(String latitude, String longitude, String locType)
    {
        super();
        this.latitude = latitude;
        this.longitude = longitude;
        this.locType = locType;
        // With no timestamp given, the current time in milliseconds is stored as decimal text.
        this.timestamp = "" + System.currentTimeMillis();
    }
    
    /**
     * @param latitude latitude
     * @param longitude longitude
     * @param locType locType
     * @param timestamp timestamp
     */
    public GeoPoke$Item(String latitude, String longitude, String locType, String timestamp)
    {
        super();
        this.latitude = latitude;
        this.longitude = longitude;
        this.locType = locType;
        this.timestamp = timestamp;
    }
    
    /**
     * @return the item as XML
     */
    public String toXML()
    {
        // Each child element is written only when its field is non-null, so an item with all four
        // fields null gives "<item></item>".
        StringBuilder xml = new StringBuilder();
        xml.append("<item>");
        if (this.latitude != null)
        {
            xml.append("<lat>").append(this.latitude).append("</lat>");
        }
        if (this.longitude != null)
        {
            xml.append("<lon>").append(this.longitude).append("</lon>");
        }
        if (this.locType != null)
        {
            xml.append("<loctype>").append(this.locType).append("</loctype>");
        }
        if (this.timestamp != null)
        {
            xml.append("<timestamp>").append(this.timestamp).append("</timestamp>");
        }
        xml.append("</item>");
        return xml.toString();
    }
    
    @Override
    public String toString()
    {
        // Unlike toXML, this always lists all four fields and shows nulls as "null".
        StringBuffer sb = new StringBuffer();
        sb.append("[latitude:").append(this.latitude).append(", ");
        sb.append("longitude:").append(this.longitude).append(", ");
        sb.append("loctype:").append(this.locType).append(", ");
        sb.append("timestamp:").append(this.timestamp).append("]");
        return sb.toString();
    }
}
