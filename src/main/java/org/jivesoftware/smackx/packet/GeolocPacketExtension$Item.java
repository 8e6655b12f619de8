package org.jivesoftware.smackx.packet;

import org.jivesoftware.smack.util.StringUtils;

/**
 * One geoloc entry. Both constructors set lat and lon, while position and cid are optional.
 */
public class GeolocPacketExtension$Item {
    private String lat;
    private String position;
    private String cid;
    private String lon;
    
    
    
    
    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getCid() {
        return cid;
    }


    public void setPosition(String position) {
        this.position = position;
    }

    public String getPosition() {
        return position;
    }
    
    public String getLat() {
        return lat;
    }


    public void setLat(String lat) {
        this.lat = lat;
    }


    public String getLon() {
        return lon;
    }


    public void setLon(String lon) {
        this.lon = lon;
    }


    public GeolocPacketExtension$Item(String lat, String lon) {
        super();
        this.lat = lat;
        this.lon = lon;
    }
    
    



    public GeolocPacketExtension$Item(String lat, String lon, String position, String cid) {
        super();
        this.lat = lat;
        this.lon = lon;
        this.position = position;
        this.cid = cid;
    }

    /**
     * Each field is written only when non-null, always in the order lat, lon, position, cid. With
     * all null, the result is an empty geoloc inside item.
     */
    public String toXml(){
        StringBuilder buf = new StringBuilder();
        buf.append("<item>");
        // xml:lang is always en, whatever the field values.
        buf.append("<geoloc xml:lang=\"en\">");
        
        if (lat != null) {
            buf.append("<lat>").append(StringUtils.g(lat)).append("</lat>");
        }

        if (lon != null) {
            buf.append("<lon>").append(StringUtils.g(lon)).append("</lon>");
        }
        
        if (position != null) {
            buf.append("<position>").append(StringUtils.g(position)).append("</position>");
        }
        
        if (cid != null) {
            buf.append("<cid>").append(StringUtils.g(cid)).append("</cid>");
        }
        
        buf.append("</geoloc>");
        buf.append("</item>");
        
      
        return buf.toString();
    }
}
